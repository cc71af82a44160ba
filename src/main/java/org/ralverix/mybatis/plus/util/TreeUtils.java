/*
 * Builds Hutool trees from a list of objects by calling each object's no-argument buildTreeNode
 * method reflectively. It converts each TreeNode result and passes the nodes to TreeUtil.build
 * under topId. Empty data, a missing method, a null node or a failed invocation each throw
 * RunException.
 */
package org.ralverix.mybatis.plus.util;

import cn.hutool.core.lang.tree.Tree;
import cn.hutool.core.lang.tree.TreeNode;
import cn.hutool.core.lang.tree.TreeUtil;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.json.JSONObject;

import com.google.common.collect.Lists;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.ralverix.mybatis.plus.exception.RunException;

/**
 * 树转换工具类
 *
 */
public class TreeUtils {

    /**
     * 数据源类型中构造树节点的方法名
     */
    private static final String BUILDTREENODE = "buildTreeNode";

    /**
     * 构造树
     *
     * @param data 数据源
     * @param clazz 数据源类型
     * @param topId 顶级树id
     * @return 树列表
     */
    public static <T, M> List<Tree<M>> build(List<T> data, Class<T> clazz, M topId) {
        // 数据源为空
        if (ArrayUtils.isEmpty(data)) {
            throw new RunException("list is empty");
        }

        // The lookup is by name only. invoke passes no arguments, so a buildTreeNode that takes
        // parameters fails with IllegalArgumentException, which is wrapped below.
        Method method = ReflectUtil.getMethod(clazz, BUILDTREENODE);
        if (method == null) {
            throw new RunException("没有树形结构转换器,请在【" + clazz + "】中添加！");
        }

        List<TreeNode<M>> list = Lists.newArrayList();
        for (T t : data) {
            try {
                Object node = method.invoke(t);
                if (node == null) {
                    throw new RunException(clazz + "中树形结构转换器未定义！");
                }
                // Results that are not TreeNode are skipped without error. The JSONObject round
                // trip produces a new TreeNode bean from the returned node.
                if (node instanceof TreeNode) {
                    TreeNode<M> treeNode = new JSONObject(node).toBean(TreeNode.class);
                    list.add(treeNode);
                }
            }catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                throw new RunException(e);
            }
        }

        // 开始构造树
        if(ArrayUtils.isNotEmpty(list)){
            return TreeUtil.build(list, topId);
        }

        return Lists.newArrayList();
    }
}
