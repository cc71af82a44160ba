/*
 * Checks TreeUtils.build, which turns a flat list into hutool trees under a given root parent id.
 * Each node comes from the element's buildTreeNode method. Both empty input and an element type
 * without that method must raise RunException.
 */
package org.ralverix.mybatis.plus.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.hutool.core.lang.tree.Tree;
import cn.hutool.core.lang.tree.TreeNode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;

import org.junit.jupiter.api.Test;
import org.ralverix.mybatis.plus.exception.RunException;

class TreeUtilsTest {

    @AllArgsConstructor
    public static class Menu {
        private Long id;
        private Long parentId;
        private String name;

        /**
         * Maps the element to a TreeNode of id, parent id and name, with weight 0.
         */
        public TreeNode<Long> buildTreeNode() {
            return new TreeNode<>(id, parentId, name, 0);
        }
    }

    @Test
    void childrenNestUnderTheirParent() {
        List<Menu> data = Arrays.asList(new Menu(1L, 0L, "root"), new Menu(2L, 1L, "a"), new Menu(3L, 1L, "b"));

        // With root parent id 0, menu 1 is the only top node, and menus 2 and 3 have parent 1, so
        // they nest under it.
        List<Tree<Long>> trees = TreeUtils.build(data, Menu.class, 0L);

        assertEquals(1, trees.size());
        assertEquals("root", trees.get(0).getName());
        assertEquals(2, trees.get(0).getChildren().size());
    }

    @Test
    void emptyDataAndMissingConverterThrow() {
        // Empty input throws instead of returning an empty list.
        assertThrows(RunException.class, () -> TreeUtils.build(Collections.<Menu>emptyList(), Menu.class, 0L));
        // String has no buildTreeNode method, so building from it must throw as well.
        assertThrows(RunException.class, () -> TreeUtils.build(Collections.singletonList("x"), String.class, 0L));
    }
}
