/*
 * A P6Spy message formatter that logs each executed statement itself, as pretty-printed JSON with
 * the execution time, elapsed time and SQL, and hands P6Spy an empty string in every case.
 */
package org.ralverix.mybatis.plus.config;

import com.alibaba.fastjson.JSONObject;
import com.p6spy.engine.spy.appender.MessageFormattingStrategy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyMessageFormattingStrategy implements MessageFormattingStrategy {

    private static final Logger log = LoggerFactory.getLogger(MyMessageFormattingStrategy.class);

    @Override
    public String formatMessage(int connectionId, String now, long elapsed, String category, String prepared, String sql, String url) {

        // Statements that are exactly "select 1" are not logged at all.
        if ("select 1".equals(sql)) {
            return "";
        }


        JSONObject json = new JSONObject();
        json.put("excuteTime",now);
        json.put("takeTime",elapsed);
        json.put("sql",sql);
        log.info("\n" +JSONObject.toJSONString(json,true));



        // Returning empty leaves P6Spy nothing to print, so statement output appears only through
        // this class's logger.
        return "";
    }
}
