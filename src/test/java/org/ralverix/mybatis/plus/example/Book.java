package org.ralverix.mybatis.plus.example;

import lombok.Data;

/**
 * The example's entity, stored in the table book of schema.sql.
 */
@Data
public class Book {

    private Long id;

    private String title;
}
