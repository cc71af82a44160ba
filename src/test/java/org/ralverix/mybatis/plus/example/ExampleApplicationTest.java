/*
 * Boots the example application on H2 and checks its wiring: the injected deleteAll, cache
 * flushing on writes, JSON statement logging through p6spy, and binding of the library's
 * properties. The table is emptied before each test, so every row count starts from zero. The
 * static caches are shared with any other code in the same JVM, so each test seeds the keys it
 * checks.
 */
package org.ralverix.mybatis.plus.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.ralverix.mybatis.plus.cache.CacheUtils;
import org.ralverix.mybatis.plus.config.EasyMybatisPlusProperties;
import org.ralverix.mybatis.plus.config.MybatisCache;
import org.ralverix.mybatis.plus.config.MyMessageFormattingStrategy;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

@SpringBootTest(classes = ExampleApplication.class)
@ExtendWith(OutputCaptureExtension.class)
class ExampleApplicationTest {

    @Autowired
    private BookMapper mapper;

    @Autowired
    private EasyMybatisPlusProperties properties;

    @BeforeEach
    void emptyTable() {
        // With a null wrapper there is no where clause, so every row is deleted. As a write, this
        // also flushes BookMapper's cache keys.
        mapper.delete(null);
    }

    private Book insert(String title) {
        Book book = new Book();
        book.setTitle(title);
        mapper.insert(book);
        return book;
    }

    @Test
    void deleteAllRemovesEveryRow() {
        insert("a");
        insert("b");
        // deleteAll returns the affected-row count, which is 2 for the two rows just inserted.
        assertEquals(2, mapper.deleteAll());
        assertEquals(0, mapper.selectCount(null));
    }

    @Test
    void writesDropTheMappersCacheKeys() {
        Book book = insert("a");
        // Checks insert, update and delete in turn, and re-seeds both caches before each one so
        // every write has something to flush.
        Runnable[] writes = {() -> insert("b"), () -> mapper.updateById(book), () -> mapper.deleteById(book)};
        for (Runnable write : writes) {
            CacheUtils.set("BookMapper:list", 1);
            CacheUtils.set("OtherMapper:list", 1);
            MybatisCache.cache.put("k", "v");
            // The select must leave both caches as they are, because only writes flush them.
            mapper.selectList(null);
            assertTrue(CacheUtils.hasKey("BookMapper:list"));
            assertEquals(1, MybatisCache.cache.size());

            write.run();
            assertFalse(CacheUtils.hasKey("BookMapper:list"));
            // Keys of other mappers survive, so the second-level flush is scoped to the writing
            // mapper, while the first-level cache is emptied completely.
            assertTrue(CacheUtils.hasKey("OtherMapper:list"));
            assertEquals(0, MybatisCache.cache.size());
        }
    }

    @Test
    void statementsAreLoggedAsJson(CapturedOutput output) {
        mapper.selectCount(null);
        // The expected text is the SQL that MyBatis-Plus generates for selectCount with no
        // wrapper.
        assertTrue(output.getOut().contains("\"sql\":\"SELECT COUNT( * ) FROM book\""), output.getOut());
        assertTrue(output.getOut().contains("\"takeTime\":"));

        int before = output.getOut().length();
        // With these arguments formatMessage must return an empty string and print nothing, which
        // the unchanged length of the captured output confirms.
        assertEquals("", new MyMessageFormattingStrategy().formatMessage(1, "0", 0, "statement", "", "select 1", ""));
        assertEquals(before, output.getOut().length());
    }

    @Test
    void propertiesAreBoundAndShared() {
        // getP must return the very bean Spring bound, not a separate instance with its own
        // values.
        assertEquals(500, properties.getCacheMaxKeySize());
        assertEquals(60000L, properties.getCachePrintRate());
        assertSame(properties, EasyMybatisPlusProperties.getP());
    }
}
