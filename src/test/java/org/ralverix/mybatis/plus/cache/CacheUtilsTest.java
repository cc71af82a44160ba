/*
 * Tests CacheUtils against its real static state. It covers storing with the default and with
 * short lifetimes, hit counting, removal by key prefix, the timed dump of both cache levels to
 * standard output, and the expiry sweep. The @BeforeAll step seeds one key in each cache level,
 * and the dump test later looks for both keys in the captured output. All tests share the same
 * static caches, so each one uses keys of its own.
 */
package org.ralverix.mybatis.plus.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.core.convert.Convert;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.ralverix.mybatis.plus.config.EasyMybatisPlusProperties;
import org.ralverix.mybatis.plus.config.MybatisCache;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

/**
 * Runs in a JVM of its own (surefire reuseForks=false), so CacheUtils loads here, after the
 * properties exist, and starts its dump timer.
 */
@ExtendWith(OutputCaptureExtension.class)
class CacheUtilsTest {

    @BeforeAll
    static void loadWithProperties() {
        // Must come before the first CacheUtils call below, because that call is what loads the
        // class.
        new EasyMybatisPlusProperties();
        // Seeds one second-level entry and one first-level entry for firstDumpPrintsBothLevels to
        // find in the dump.
        CacheUtils.set("dumped-key", "v");
        MybatisCache.cache.put("first-level-key", "v");
    }

    @Test
    void setGetExpiryHitsAndTtl() throws InterruptedException {
        CacheUtils.set("a", 1);
        assertEquals(1, (Integer) CacheUtils.get("a"));
        // A get counts as a hit, so one read leaves a hit count of 1. The default lifetime must be
        // above 0 and at most 12 hours, which is 43,200,000 ms.
        assertEquals(1, CacheUtils.getHits("a"));
        long ttl = CacheUtils.getTtl("a");
        assertTrue(ttl > 0 && ttl <= 12 * 60 * 60 * 1000, "ttl " + ttl);

        // A 50 ms lifetime followed by a 100 ms wait leaves the entry expired, and both get and
        // hasKey must then treat it as absent.
        CacheUtils.set("short", 2, 50);
        Thread.sleep(100);
        assertNull(CacheUtils.get("short"));
        assertFalse(CacheUtils.hasKey("short"));
    }

    @Test
    void removeAllByKeyLikeRemovesOnlyMatchingKeys() {
        CacheUtils.set("UserMapper:1", 1);
        CacheUtils.set("UserMapper:2", 2);
        CacheUtils.set("RoleMapper:1", 3);

        // The UserMapper prefix matches two of the three keys, and the RoleMapper key must
        // survive.
        CacheUtils.removeAllByKeyLike("UserMapper", "");

        assertFalse(CacheUtils.hasKey("UserMapper:1"));
        assertFalse(CacheUtils.hasKey("UserMapper:2"));
        assertTrue(CacheUtils.hasKey("RoleMapper:1"));
    }

    @Test
    void firstDumpPrintsBothLevels(CapturedOutput output) throws InterruptedException {
        // ConsoleTable prints its cells in full-width characters
        String second = Convert.toSBC("dumped-key");
        // Polls up to 100 times at 100 ms intervals, about 10 seconds in all, because the dump
        // timer's first print happens at a time the test does not control.
        for (int i = 0; i < 100 && !output.getOut().contains(second); i++) {
            Thread.sleep(100);
        }
        // Second-level rows show the key alone after the label and bar, while first-level rows
        // show key=value.
        assertTrue(output.getOut().contains("二级　　　|　" + second), output.getOut());
        assertTrue(output.getOut().contains("一级　　　|　" + Convert.toSBC("first-level-key=v")), output.getOut());
    }

    @Test
    void timersAreDaemonsAndTheSweepSurvivesAKeyRemovedMidway() throws Exception {
        // Both timer threads must exist and be daemons, so they cannot keep the JVM alive after
        // the tests finish.
        for (String name : new String[]{"cache-clear-timer", "cache-print-timer"}) {
            assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals(name) && t.isDaemon()), name);
        }

        // An entry with a 1 ms lifetime is already expired after the 5 ms sleep, so it is the one
        // the sweep should remove.
        CacheUtils.set("expired", 1, 1);
        Thread.sleep(5);
        // The overridden get removes "removed" and then returns null for it, so the sweep must
        // skip a null lookup instead of failing on it.
        Map<String, Object> keys = new ConcurrentHashMap<String, Object>() {
            @Override
            public Object get(Object key) {
                // another thread removes this key after the sweep's iterator returned it
                if ("removed".equals(key)) {
                    remove(key);
                }
                return super.get(key);
            }
        };
        // Both keys point at the expired entry's stored value, so each would qualify for removal
        // if it were read.
        keys.put("removed", CacheUtils.cache.get("expired"));
        keys.put("expired", CacheUtils.cache.get("expired"));
        // Builds the sweep task by reflection and passes this map as the key source it iterates.
        Constructor<?> sweep = Class.forName(CacheUtils.class.getName() + "$ClearTimerTask").getDeclaredConstructor(Map.class);
        sweep.setAccessible(true);
        ((TimerTask) sweep.newInstance(keys)).run();
        // Passing means the sweep carried on past the vanished key and still removed the expired
        // one.
        assertFalse(CacheUtils.hasKey("expired"));
    }
}
