package com.jaltetro.cloud.commons.mybatis.example;

import com.jaltetro.cloud.commons.mybatis.generated.mapper.TUserMapper;
import com.jaltetro.cloud.commons.mybatis.generated.model.TUser;
import com.jaltetro.cloud.commons.mybatis.mapper.BaseCurdService;

/**
 * A caller's service over the generated mapper: all of its methods come from BaseCurdService.
 */
public class UserService extends BaseCurdService<TUser, Long> {

    /**
     * TUser is the row type, and Long is the key type taken by select(id) and delete(id).
     */
    public UserService(TUserMapper mapper) {
        super(mapper);
    }
}
