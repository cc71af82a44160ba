/*
 * Starts Spring Boot and inserts three books. It selects the titles that start with Java through
 * the library's Query, caches the result, updates one book and logs whether the cache key
 * survived. It then deletes every row through the injected deleteAll and exits. The interceptor
 * bean hooks cache flushing into MyBatis-Plus writes, and the injector bean appends
 * DeleteAllMethod to each mapper's built-in methods, which is what backs BookMapper.deleteAll.
 */
package org.ralverix.mybatis.plus.example;

import com.baomidou.mybatisplus.core.injector.AbstractMethod;
import com.baomidou.mybatisplus.core.injector.DefaultSqlInjector;
import com.baomidou.mybatisplus.core.injector.ISqlInjector;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;

import java.util.Collections;
import java.util.List;

import org.mybatis.spring.annotation.MapperScan;
import org.ralverix.mybatis.plus.cache.CacheUtils;
import org.ralverix.mybatis.plus.common.method.DeleteAllMethod;
import org.ralverix.mybatis.plus.config.CacheFlushInnerInterceptor;
import org.ralverix.mybatis.plus.query.Query;
import org.ralverix.mybatis.plus.query.details.LikeQuery;
import org.ralverix.mybatis.plus.query.enums.LikeType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;

/**
 * Example application: wires the library's plug-ins into MyBatis-Plus on an H2 database reached
 * through p6spy, and runs each of them once.
 */
@SpringBootApplication(scanBasePackages = {"org.ralverix.mybatis.plus.config", "org.ralverix.mybatis.plus.example"})
@MapperScan("org.ralverix.mybatis.plus.example")
public class ExampleApplication {

    private static final Logger log = LoggerFactory.getLogger(ExampleApplication.class);

    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // As ExampleApplicationTest checks, this inner interceptor drops the writing mapper's
        // CacheUtils keys and empties MybatisCache on each insert, update and delete.
        interceptor.addInnerInterceptor(new CacheFlushInnerInterceptor());
        return interceptor;
    }

    @Bean
    public ISqlInjector sqlInjector() {
        // Extends the default injector instead of replacing it, so the standard BaseMapper methods
        // stay and DeleteAllMethod is added after them. Without this bean, calling deleteAll would
        // have no statement to bind to.
        return new DefaultSqlInjector() {
            @Override
            public List<AbstractMethod> getMethodList(Class<?> mapperClass, TableInfo tableInfo) {
                List<AbstractMethod> methods = super.getMethodList(mapperClass, tableInfo);
                methods.add(new DeleteAllMethod());
                return methods;
            }
        };
    }

    public static void main(String[] args) {
        ConfigurableApplicationContext context = SpringApplication.run(ExampleApplication.class, args);
        BookMapper mapper = context.getBean(BookMapper.class);
        // Two of the three titles start with Java, so the like query below should return Java and
        // JavaScript.
        for (String title : new String[]{"Java", "JavaScript", "Go"}) {
            Book book = new Book();
            book.setTitle(title);
            mapper.insert(book);
        }

        Query query = new Query();
        // RIGHT puts the wildcard after the value, which gives title LIKE 'Java%'.
        query.setLike(Collections.singletonList(new LikeQuery("title", "Java", LikeType.RIGHT)));
        List<Book> books = mapper.selectList(query.getWrapper());
        log.info("books whose title starts with Java: {}", books);

        // The key begins with the mapper name, which is what the flush matches on, so the
        // updateById below should remove it.
        String key = "BookMapper:title:Java";
        CacheUtils.set(key, books);
        log.info("cached under {}: {}", key, CacheUtils.hasKey(key));
        // books.get(0) assumes the select returned at least one row.
        Book book = books.get(0);
        book.setTitle("Kotlin");
        mapper.updateById(book);
        log.info("cached under {} after an update: {}", key, CacheUtils.hasKey(key));

        // Java evaluates arguments left to right, so deleteAll runs first and selectCount reports
        // the rows left afterwards, 0.
        log.info("deleteAll() returned {}, rows left: {}", mapper.deleteAll(), mapper.selectCount(null));
        // SpringApplication.exit closes the context and returns an exit code, which System.exit
        // then passes on.
        System.exit(SpringApplication.exit(context));
    }
}
