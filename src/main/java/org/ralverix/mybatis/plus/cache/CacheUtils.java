/*
 * An in-process key/value cache with per-entry expiry and hit counts, held in one static
 * concurrent map that every method and both timer tasks share. Reads check expiry lazily and drop
 * stale entries, and a daemon timer also sweeps expired entries every minute. Writes first try to
 * keep the key count near a configured limit by dropping one key. When enabled in the properties,
 * a second timer prints a console table of the MybatisCache entries and of this map, with hits and
 * remaining time.
 */
package org.ralverix.mybatis.plus.cache;

import cn.hutool.core.lang.ConsoleTable;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import lombok.Data;

import org.apache.commons.lang3.BooleanUtils;
import org.ralverix.mybatis.plus.config.EasyMybatisPlusProperties;
import org.ralverix.mybatis.plus.config.MybatisCache;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CacheUtils {

    /**
     * The single backing map: the static methods use it directly, and the same instance is passed
     * to both timer tasks, so there is no second copy to keep in sync.
     */
    public static Map<String, CacheData> cache = new ConcurrentHashMap<>();
    private static final Logger log = LoggerFactory.getLogger(CacheUtils.class);


    /**
     * Read once when the class loads; if the properties object has not been constructed by then,
     * this stays null, no print timer is started and size eviction never runs.
     */
    private static EasyMybatisPlusProperties properties = EasyMybatisPlusProperties.getP();

    //增加一个缓存的清理，1分钟执行一次清理。
    static {
        // A daemon timer, so it does not keep the JVM alive; the first sweep runs at once, then
        // every 60000 ms.
        Timer clearTimer = new Timer("cache-clear-timer", true);
        clearTimer.schedule(new ClearTimerTask(cache), 0, 1000 * 60);

        if (properties != null && BooleanUtils.isTrue(properties.getCachePrint())) {
            Long cachePrintRate = properties.getCachePrintRate();
            log.info("启用缓存详情打印，打印频率：" + cachePrintRate + "ms");
            Timer printTimer = new Timer("cache-print-timer", true);
            // The first print comes after 5000 ms, then every cachePrintRate ms; with the default
            // of 300000 that is every five minutes.
            printTimer.schedule(new ConsoleTask(cache), 5000, cachePrintRate);
        }

    }


    public static int getCacheSize(){
        return cache.size();
    }

    //设置一个一下的缓存，默认失效时间12小时。
    public static <T> void set(String key, T t) {
        removeOneKeyIfOverMaxSize();
        // 12 * 60 * 60 * 1000 = 43,200,000 ms from the moment of insertion.
        cache.put(key, new CacheData(t, 12 * 60 * 60 * 1000));
    }

    //key数超过最大值时，移除一个key。
    private static void removeOneKeyIfOverMaxSize() {
        // Any exception, such as properties being null, is swallowed, so the caller's set still
        // stores its value.
        try {
            int cacheMaxKeySize = properties.getCacheMaxKeySize();
            // The check runs before the insert and uses >, so with a limit of 1000 the map grows
            // to 1001, and each later set drops one key and adds one, staying at 1001.
            if (getCacheSize() > cacheMaxKeySize) {
                log.info("over max key size：" + cacheMaxKeySize);
                List<String> mapkey = new ArrayList<>(cache.keySet());
                // Drops whichever key comes last in the map's iteration order, which follows hash
                // layout rather than age or use.
                CacheUtils.remove(mapkey.get(mapkey.size() - 1));
                log.info("remove cache success，now size is：" + getCacheSize());
            }
        } catch (Exception e) {
        }

    }

    //设置一个生命时间单位为毫秒。
    public static <T> void set(String key, T t, long expire) {
        removeOneKeyIfOverMaxSize();
        cache.put(key, new CacheData(t, expire));
    }

    //获取一个缓存。
    public static <T> T get(String key) {
        //noinspection unchecked
        CacheData<T> data = cache.get(key);
        if (null == data) {
            return null;
        }

        // Expired entries are removed when read, so a caller sees null for both missing and
        // expired keys.
        if (data.isExpire()) {
            remove(key);
            return null;
        }
        // Hits count only successful, unexpired reads.
        data.addHits();
        return data.getData();
    }

    public static <T> int getHits(String key) {
        //noinspection unchecked
        CacheData<T> data = cache.get(key);
        if (null == data) {
            return 0;
        }
        // Same lazy removal as get; missing and expired keys both report 0 hits.
        if (data.isExpire()) {
            remove(key);
            return 0;
        }
        return data.getHits();
    }

    public static <T> long getTtl(String key) {
        //noinspection unchecked
        CacheData<T> data = cache.get(key);
        if (null == data) {
            return 0L;
        }
        // Missing and expired keys both give 0; otherwise the result is the remaining
        // milliseconds.
        if (data.isExpire()) {
            remove(key);
            return 0;
        }
        // An entry stored without expiry returns -1.
        return data.getTtl();
    }


    public static <T> Map<String, CacheData> get() {
        // Returns the live map, so changes made through it act on the cache itself.
        return cache;
    }

    public static Boolean hasKey(String key) {
        // Does not check expiry, so an expired entry reports true until get or the sweep removes
        // it.
        return cache.containsKey(key);
    }

    public static void remove(String key) {
        cache.remove(key);
    }


    public static void removeAll() {
        log.info("cache clear");
        cache.clear();
    }

    //通过key去模糊清理。
    public static void removeAllByKeyLike(String keyLike, String source) {
        // Case-sensitive substring match: keyLike "UserMapper" removes every key containing that
        // text anywhere, for example "x.UserMapper.selectById:1".
        Set<String> keys = cache.keySet();
        for (Iterator<String> iterator = keys.iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            if (key.contains(keyLike)) {
                remove(key);
                iterator.remove();
            }
        }
    }


    //缓存数据类，包含实际存储的object，以及失效时间。
    private static class CacheData<T> {

        private T data;
        //失效时间（毫秒时间戳）
        private long expireTime;
        private int hits;

        public CacheData(T t, long expire) {
            this.data = t;
            // A non-positive lifetime means the entry never expires and is stored as expireTime 0.
            if (expire <= 0) {
                this.expireTime = 0;
            } else {
                // Converts the relative lifetime into an absolute epoch-millisecond deadline.
                this.expireTime = Calendar.getInstance().getTimeInMillis() + expire;      //过期时间
            }

        }

        public boolean isExpire() {
            if (expireTime <= 0) {
                return false;
            }
            // The entry counts as expired from the millisecond equal to expireTime onward.
            if (expireTime > Calendar.getInstance().getTimeInMillis()) {
                return false;
            }
            return true;
        }

        public long getTtl() {
            if (expireTime <= 0) {
                return -1;
            }
            return expireTime - Calendar.getInstance().getTimeInMillis();
        }

        public T getData() {
            return data;
        }

        public int getHits() {
            return hits;
        }

        /**
         * Synchronized so that concurrent get calls on the same entry do not lose increments.
         */
        public synchronized void addHits() {
            this.hits++;
        }

    }

    //缓存清理 timer。
    private static class ClearTimerTask extends TimerTask {


        Map<String, CacheData> cache;

        public ClearTimerTask(Map<String, CacheData> cache) {
            this.cache = cache;
        }

        @Override
        public void run() {
            // The concurrent map's key iterator tolerates removals during the loop without
            // throwing.
            Set<String> keys = cache.keySet();
            for (String key : keys) {
                CacheData<?> data = cache.get(key);
                // Skips keys removed by another thread between iteration and lookup, as well as
                // entries that never expire.
                if (data == null || data.expireTime <= 0) {
                    continue;
                }
                if (data.expireTime > Calendar.getInstance().getTimeInMillis()) {
                    continue;
                }
                //说明已经超过失效时间，移除。
                CacheUtils.remove(key);
            }

        }
    }


    //缓存打印 timer。
    private static class ConsoleTask extends TimerTask {
        Map<String, CacheData> cache;

        public ConsoleTask(Map<String, CacheData> cache) {
            this.cache = cache;
        }

        @Override
        public void run() {
            List<TextConsole> list = Lists.newArrayList();

            //一级缓存
            ConcurrentMap<Object, Object> asMap = MybatisCache.cache.asMap();
            Set<Map.Entry<Object, Object>> entrySet = asMap.entrySet();
            for (Map.Entry<Object, Object> entry : entrySet) {
                // MybatisCache entries are shown only through their toString, with hits and ttl
                // fixed at 0.
                list.add(new TextConsole("一级", entry.toString(), 0, 0L));
            }

            //二级缓存
            Set<String> keys = cache.keySet();
            for (String key : keys) {
                CacheData<?> data = cache.get(key);
                if (data == null) {
                    continue;
                }
                // A ttl of -1 in the table marks an entry that never expires.
                list.add(new TextConsole("二级", key, data.getHits(), data.getTtl()));
            }

            //构建
            ConsoleTable consoleTable = new ConsoleTable();

            // The count in the header is the size of this map only, not of the MybatisCache
            // entries.
            consoleTable.addHeader("缓存来源", "键 （" + getCacheSize() + "）", "命中数", "剩余时间");

            for (TextConsole textConsole : list) {
                consoleTable.addBody(textConsole.getLevel(), textConsole.getKey(), textConsole.getHits() + "", textConsole.getTtl() + "");
            }
            consoleTable.print();


        }

        @Data
        class TextConsole {
            private String level;
            private String key;
            private Integer hits;
            private Long ttl;

            public TextConsole(String level, String key, Integer hits, Long ttl) {
                this.level = level;
                this.hits = hits;
                this.key = key;
                this.ttl = ttl;
            }
        }

    }
}
