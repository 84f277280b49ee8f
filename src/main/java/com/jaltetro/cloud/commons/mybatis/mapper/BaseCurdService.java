/*
 * Forwards each call unchanged to the mapper given to the constructor. It returns that mapper's
 * counts and records as they are. Subclasses supply a mapper for their concrete record and key
 * types.
 */
package com.jaltetro.cloud.commons.mybatis.mapper;

import com.jaltetro.cloud.commons.mybatis.query.Example;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public abstract class BaseCurdService<DO, PK> {
    
    /**
     * Held as a raw BaseCurdMapper, so the results are unchecked and the casts below rely on the
     * subclass passing a mapper for the same DO and PK.
     */
    protected BaseCurdMapper mapper;
    
    
    @SuppressWarnings("rawtypes")
    public BaseCurdService(BaseCurdMapper mapper) {
        this.mapper = mapper;
    }

    public long count(Example example){
        return mapper.countByExample(example);
    }

    public int delete(Example example){
        return mapper.deleteByExample(example);
    }

    public int delete(PK id){
        return mapper.deleteByPrimaryKey(id);
    }

    @SuppressWarnings("unchecked")
    public int insert(DO record){
        return mapper.insertSelective(record);
    }

    /**
     * The method-level DO is inferred from the caller, so a wrong target type shows up as a
     * ClassCastException where the result is assigned, not here.
     */
    public <DO> DO selectOne(Example example){
        return (DO) mapper.selectOneByExample(example);
    }

    public <DO> DO selectOneWithBLOBs(Example example){
        return (DO) mapper.selectOneByExampleWithBLOBs(example);
    }

    @SuppressWarnings("unchecked")
    public List<DO> selectList(Example example){
        return mapper.selectByExample(example);
    }

    @SuppressWarnings("unchecked")
    public List<DO> selectListWithBLOBs(Example example){
        return mapper.selectByExampleWithBLOBs(example);
    }

    /**
     * The cast to the class-level DO is unchecked.
     */
    @SuppressWarnings("unchecked")
    public DO select(PK id){
        return (DO) mapper.selectByPrimaryKey(id);
    }
    
    @SuppressWarnings("unchecked")
    public int update(@Param("record") DO record, @Param("example")Example example){
        return mapper.updateByExampleSelective(record, example);
    }

    @SuppressWarnings("unchecked")
    public int update(DO record){
        return mapper.updateByPrimaryKeySelective(record);
    }
    
    @SuppressWarnings("unchecked")
    public int upsert(@Param("record") DO record, @Param("example")Example example){
        return mapper.upsertByExampleSelective(record, example);
    }
    @SuppressWarnings("unchecked")
    public int upsert(DO record){
        return mapper.upsertSelective(record);
    }
}
