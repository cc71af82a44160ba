/*
 * Checks small helper flags and checks: a one-shot hit flag, a sticky no-print flag, an
 * all-not-null test and a same-length test for two lists.
 */
package org.ralverix.mybatis.plus.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.ralverix.mybatis.plus.lang.ObjectUtil;

class HelpersTest {

    @Test
    void hitCacheReadClearsTheFlag() {
        // The first get returns true and resets the flag, so the second get returns false and the
        // flag reads true only once.
        HitCache.getInstance().set(true);
        assertTrue(HitCache.getInstance().get());
        assertFalse(HitCache.getInstance().get());
    }

    @Test
    void sqlPrinterFlagStaysUntilClear() {
        // Unlike HitCache, reading this flag does not reset it, and only clear turns it off.
        SqlPrinterUtil.noPrint();
        assertTrue(SqlPrinterUtil.getInstance().get());
        assertTrue(SqlPrinterUtil.getInstance().get());
        SqlPrinterUtil.getInstance().clear();
        assertFalse(SqlPrinterUtil.getInstance().get());
    }

    @Test
    void objectUtilIsAllNotNull() {
        assertTrue(ObjectUtil.isAllNotNull("a", 1));
        assertFalse(ObjectUtil.isAllNotNull("a", null));
        // A null array counts as not all non-null.
        assertFalse(ObjectUtil.isAllNotNull((Object[]) null));
    }

    @Test
    void arrayUtilsSameLength() {
        assertTrue(ArrayUtils.sameLength(Arrays.asList(1, 2), Arrays.asList(3, 4)));
        assertFalse(ArrayUtils.sameLength(Arrays.asList(1), Arrays.asList(3, 4)));
        // An empty first list throws IllegalArgumentException instead of returning false.
        assertThrows(IllegalArgumentException.class, () -> ArrayUtils.sameLength(Collections.emptyList(), Arrays.asList(1)));
    }
}
