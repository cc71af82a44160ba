/*
 * Keeps a process-wide in-memory key-value cache in a concurrent map, where each value is wrapped
 * with an optional absolute expiry time and a hit counter. Expired entries leave in two ways: a
 * read through get, getHits or getTtl removes them when it finds them, and a daemon timer sweeps
 * the whole map every minute. A second daemon timer, if the properties enable cache printing, logs
 * a table of keys, hits and remaining time at a set rate. The static initializer starts both
 * timers the first time the class is loaded.
 */
package org.ralverix.mybatis.plus.util;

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

import lombok.Data;
import org.ralverix.mybatis.plus.config.EasyMybatisPlusProperties;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CacheUtils {
    private static final Logger log = LoggerFactory.getLogger(CacheUtils.class);
    public static Map<String, CacheData> cache = new ConcurrentHashMap<>();
    /**
     * Read once when the class loads; the eviction limit and the print settings come from this
     * object.
     */
    private static EasyMybatisPlusProperties properties = EasyMybatisPlusProperties.getP();

    static {
        Timer clearTimer = new Timer(true);
        // The timer is a daemon, so it does not keep the JVM alive; the first sweep runs at once
        // and then every 60000 ms.
        clearTimer.schedule(new ClearTimerTask(cache), 0, 60000);
        if (properties.getCachePrint()) {
            Long cachePrintRate = properties.getCachePrintRate();
            log.info("启用缓存详情打印，打印频率：" + cachePrintRate + "ms");
            Timer timer = new Timer(true);
            // The first print is delayed 5000 ms, then repeats every cachePrintRate ms.
            timer.schedule(new ConsoleTask(cache), 5000, cachePrintRate);
        }

    }

    /**
     * 获取缓存数
     *
     * @return
     */
    public static int getCacheSize() {
        return cache.size();
    }


    /**
     * 设置缓存，不过期
     *
     * @param key
     * @param t
     * @param <T>
     */
    public static <T> void set(String key, T t) {
        // Eviction runs before the put, even when the key already exists.
        removeOneKeyIfOverMaxSize();
        cache.put(key, new CacheData<>(t, 0L));
    }

    private static void removeOneKeyIfOverMaxSize() {
        try {
            int cacheMaxKeySize = properties.getCacheMaxKeySize();
            // The test is strictly greater than, so with a limit of 100 a size of 101 drops one
            // key to 100, and the put brings it back to 101.
            if (getCacheSize() > cacheMaxKeySize) {
                log.info("over max key size：" + cacheMaxKeySize);
                // The key removed is whichever one the map's iteration lists last, which need not
                // be the oldest entry; any exception here is swallowed so that the put still
                // happens.
                List<String> mapkey = new ArrayList<String>(cache.keySet());
                remove(mapkey.get(mapkey.size() - 1));
                log.info("remove cache success，now size is：" + getCacheSize());
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 设置缓存，单位毫秒
     *
     * @param key
     * @param t
     * @param expire
     * @param <T>
     */
    public static <T> void set(String key, T t, long expire) {
        removeOneKeyIfOverMaxSize();
        cache.put(key, new CacheData<>(t, expire));
    }

    /**
     * Returns null both for a missing key and for an expired one, and removes the expired entry on
     * the way.
     */
    public static <T> T get(String key) {
        CacheData<T> data = cache.get(key);
        if (null == data) {
            return null;
        }
        if (data.isExpire()) {
            remove(key);
            return null;
        }
        // Hits count only successful reads through this method; getHits and getTtl do not add to
        // them.
        data.addHits();
        return data.getData();
    }

    /**
     * 获取缓存命中数
     *
     * @param key
     * @param <T>
     * @return
     */
    public static <T> int getHits(String key) {
        CacheData<T> data = cache.get(key);
        if (null == data) {
            return 0;
        }
        if (data.isExpire()) {
            remove(key);
            return 0;
        }
        return data.getHits();
    }

    /**
     * 获取缓存的剩余过期时间，ms
     *
     * @param key
     * @param <T>
     * @return
     */
    public static <T> long getTtl(String key) {
        // Returns 0 for a missing or expired key, and -1 for a key set without expiry. For
        // example, a key set with an expire of 3000 and read 1000 ms later gives 2000.
        CacheData<T> data = cache.get(key);
        if (null == data) {
            return 0;
        }
        if (data.isExpire()) {
            remove(key);
            return 0;
        }
        return data.getTtl();
    }

    /**
     * 获取所有缓存
     *
     * @param <T>
     * @return
     */
    public static <T> Map<String, CacheData> get() {
        // Returns the live map itself, so any change the caller makes alters the cache directly.
        return cache;
    }

    /**
     * 判断缓存中是否有对应的key
     *
     * @param key
     * @return
     */
    public static Boolean hasKey(String key) {
        // The expiry time is not checked here, so a key past its time still counts until a read or
        // the sweep removes it.
        return cache.containsKey(key);
    }

    /**
     * 删除key
     *
     * @param key
     */
    public static void remove(String key) {
        cache.remove(key);
    }

    public static void removeAll() {
        cache.clear();
    }

    /**
     * @param keyLike
     * @param source
     */
    public static void removeAllByKeyLike(String keyLike, String source) {
        // Matching is by substring, so a keyLike of "user" removes "user:1" as well as "a:user".
        Set<String> keys = cache.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (key.contains(keyLike)) {
                log.info(source + "移除缓存：" + keyLike);
                remove(key);
                iterator.remove();
            }
        }
    }

    /**
     * An expireTime of 0 marks an entry that never expires; otherwise it holds an absolute
     * epoch-millisecond deadline.
     */
    private static class CacheData<T> {
        private T data;
        private long expireTime;
        private int hits;

        /**
         * A non-positive expire, such as 0 from the two-argument set, stores no deadline.
         */
        public CacheData(T t, long expire) {
            this.data = t;
            if (expire <= 0) {  // 如果没有给过期时间
                this.expireTime = 0;
            } else {
                this.expireTime = Calendar.getInstance().getTimeInMillis() + expire;
            }
        }

        /**
         * The entry counts as expired once the current time reaches the deadline.
         */
        public boolean isExpire() {
            if (this.expireTime <= 0) {
                // 当前缓存，没有设置过期时间
                return false;
            }
            if (this.expireTime > Calendar.getInstance().getTimeInMillis()) {
                // 当前缓存，没过期
                return false;
            }
            // 缓存已经过期
            return true;
        }

        public long getTtl() {
            // 剩余时间，毫秒；未设置过期时间返回 -1
            if (expireTime <= 0) {
                return -1;
            }
            return expireTime - Calendar.getInstance().getTimeInMillis();
        }

        public T getData() {
            return this.data;
        }

        public int getHits() {
            return hits;
        }

        /**
         * Synchronized because many reader threads may count hits on the same entry at once.
         */
        public synchronized void addHits() {
            this.hits++;
        }
    }

    private static class ClearTimerTask extends TimerTask {
        Map<String, CacheData> cache;

        public ClearTimerTask(Map<String, CacheData> cache) {
            this.cache = cache;
        }

        @Override
        public void run() {
            // Iteration over a ConcurrentHashMap key set is weakly consistent, so removing entries
            // while looping is allowed and throws no ConcurrentModificationException.
            Set<String> keys = cache.keySet();
            for (String key : keys) {
                CacheData<?> data = cache.get(key);
                // A null value means another thread removed the key after the iterator returned
                // it.
                if (data == null || data.expireTime <= 0) {
                    // 如果缓存，没有设置过期时间，跳过扫描下一条
                    continue;
                }

                if (data.expireTime <= Calendar.getInstance().getTimeInMillis()) {
                    // 如果缓存过期了，移除
                    cache.remove(key);
                }

            }
        }
    }

    private static class ConsoleTask extends TimerTask {
        Map<String, CacheData> cache;

        public ConsoleTask(Map<String, CacheData> cache) {
            this.cache = cache;
        }

        @Override
        public void run() {
            // Values are copied into rows first, so each row shows a single reading of its hits
            // and remaining time.
            Set<String> keys = cache.keySet();
            List<TextConsole> list = Lists.newArrayList();
            for (String key : keys) {
                CacheData<?> data = cache.get(key);
                if (data == null) {
                    continue;
                }
                list.add(new TextConsole(key, data.getHits(), data.getTtl()));
            }
            TextFormBulider title = TextForm.bulider().title("键 （" + CacheUtils.getCacheSize() + "）", "命中数                                 ", "剩余时间          ");
            for (TextConsole textConsole : list) {
                String key = textConsole.getKey();
                // For keys with three or more colon-separated parts, only the third is shown;
                // "a:b:c:d" displays as "c".
                String[] split = key.split(":");
                if (split.length >= 3) {
                    key = split[2];
                }
                title.addRow(key, textConsole.getHits() + "", textConsole.getTtl() + "ms");
            }
            // The flag from the properties is passed to printFormat along with the finished table.
            title
                    .colMaxLength(40)
                    .separator('-')
                    .paddingR(2)
                    .paddingL(2)
                    .finish()
                    .printFormat(properties.getCachePrintEnableInfoLog());
        }

        @Data
        class TextConsole {
            private String key;
            private Integer hits;
            private Long ttl;

            public TextConsole(String key, Integer hits, Long ttl) {
                this.hits = hits;
                this.key = key;
                this.ttl = ttl;
            }
        }
    }


}
