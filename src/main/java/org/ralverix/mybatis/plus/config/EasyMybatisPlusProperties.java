/*
 * Configuration bound from properties under the easy.mybatis.plus prefix, with defaults for SQL
 * logging, cache lifetimes and printing, the CacheUtils key limit, Redis connection settings and
 * split-table support. The constructor also stores the instance in a static field so that code
 * outside Spring, such as CacheUtils, can reach it through getP.
 */
package org.ralverix.mybatis.plus.config;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@ConfigurationProperties(prefix = "easy.mybatis.plus")
@Component
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class EasyMybatisPlusProperties {

    //是否启用sql打印
    private Boolean enableSqlLog = true;

    //是否启用sql格式化
    private Boolean enableSqlLogFormat = false;

    //配置缓存在一级缓存中的存活时间，单位毫秒 格式1-2
    private String cacheLiveTime = "200000-300000";

    //是否打印缓存详情
    private Boolean cachePrint = true;

    //打印频率，单位毫秒
    private Long cachePrintRate = 300000L;

    //打印详情是否打印info 级别
    private Boolean cachePrintEnableInfoLog = true;

    //二级缓存的key的最大数，超过后会移除一个key。
    private int cacheMaxKeySize = 1000;

    //用于加密的key
    private String desKey = "abcdefghijklmnopqrstuvwxyz";
    // 远端redis的host
    private String redisHost = "localhost";

    // 远端redis的port
    private int redisPort = 6379;

    // 远端redis的password
    private String redisPassword = "";

    // JetCache 使用的 area
    private String jetCacheArea;


    //内部
    private static EasyMybatisPlusProperties properties;
    //是否启用分表功能
    private Boolean enableSplitTable=false;

    /**
     * Each construction overwrites the static reference, so getP returns the most recently built
     * instance and null before any exists.
     */
    public EasyMybatisPlusProperties() {
        properties = this;
    }

    public static EasyMybatisPlusProperties getP() {
        return properties;
    }

}
