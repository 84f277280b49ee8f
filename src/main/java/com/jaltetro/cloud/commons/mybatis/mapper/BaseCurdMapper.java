/*
 * Declares generic CRUD operations for a record type DO keyed by PK, mostly driven by an Example
 * query. The @Param names record and example are the names mapped statements use to reach those
 * arguments. Each selectOne method declares its own DO type parameter, so the caller's assignment
 * decides the result type.
 */
package com.jaltetro.cloud.commons.mybatis.mapper;

import com.jaltetro.cloud.commons.mybatis.query.Example;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface BaseCurdMapper<DO, PK> {

    long countByExample(Example example);

    int deleteByExample(Example example);

    int deleteByPrimaryKey(PK id);

    int insertSelective(DO record);

    <DO> DO selectOneByExample(Example example);

    <DO> DO selectOneByExampleWithBLOBs(Example example);

    List<DO> selectByExample(Example example);

    List<DO> selectByExampleWithBLOBs(Example example);

    DO selectByPrimaryKey(PK id);

    int updateByExampleSelective(@Param("record") DO record, @Param("example") Example example);

    int updateByPrimaryKeySelective(DO record);

    int upsertByExampleSelective(@Param("record") DO record, @Param("example") Example example);

    int upsertSelective(DO record);
}
