/*
 * Adds a mapper statement named deleteAll that runs an unconditional delete over the entity's
 * whole table. MyBatis-Plus calls injectMappedStatement once per mapper and binds the returned
 * statement under that mapper.
 */
package org.ralverix.mybatis.plus.common.method;

import com.baomidou.mybatisplus.core.injector.AbstractMethod;
import com.baomidou.mybatisplus.core.metadata.TableInfo;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlSource;

/**
 * The statement id is the mapper's fully qualified name plus "deleteAll", so a mapper interface
 * reaches it by declaring a method with that name.
 */
public class DeleteAllMethod extends AbstractMethod {

    private static final long serialVersionUID = 475460778119978768L;

    /**
     * @param mapperClass   当前mapper
     * @param modelClass    当前mapper对象的实体类的字节码对象
     * @param tableInfo     当前mapper对应的数据库表的所有信息
     */
    @Override
    public MappedStatement injectMappedStatement(Class<?> mapperClass, Class<?> modelClass, TableInfo tableInfo) {
        //新增SQL语句
        String myDefineSql = "delete from " + tableInfo.getTableName();
        //新增方法名称，这就是对应mapper的方法名称，
        String methodName = "deleteAll";
        //创建SqlSource对象
        SqlSource sqlSource = this.languageDriver.createSqlSource(this.configuration, myDefineSql, modelClass);
        //将mapper的方法和sql绑定在一起，sql的命令类型为delete，返回MappedStatement对象
        return this.addDeleteMappedStatement(mapperClass, methodName, sqlSource);
    }
}
