/*
 * Checks that BeanUtil.copyProperties leaves fields marked BeanCopyIgnore untouched, and that a
 * null source value does not overwrite the target's field.
 */
package org.ralverix.mybatis.plus.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import lombok.Data;

import org.junit.jupiter.api.Test;
import org.ralverix.mybatis.plus.BeanCopyIgnore;

class BeanUtilTest {

    @Data
    public static class Source {
        private String name;
        private Integer age;
        private String secret;
    }

    @Data
    public static class Target {
        private String name = "old";
        private Integer age = 5;
        @BeanCopyIgnore
        private String secret = "kept";
    }

    @Test
    void copySkipsIgnoredFieldsAndNullValues() {
        Source source = new Source();
        source.setName("new");
        source.setSecret("overwritten");
        Target target = new Target();

        BeanUtil.copyProperties(source, target);

        assertEquals("new", target.getName());
        // The source age was never set and is null, so the target keeps its initial value of 5.
        assertEquals(5, target.getAge());
        // secret is annotated on the target, so the source's "overwritten" is not copied.
        assertEquals("kept", target.getSecret());
    }
}
