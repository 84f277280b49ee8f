-- The test schema: t_user for the generated BaseCurdMapper, t_log (no primary key) for the plain context.
DROP TABLE IF EXISTS t_user;
CREATE TABLE t_user (
    id            BIGINT      NOT NULL AUTO_INCREMENT,
    user_name     VARCHAR(64) NOT NULL,
    age           INT,
    created_time  DATETIME    DEFAULT CURRENT_TIMESTAMP,
    modified_time DATETIME    DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    remark        TEXT,
    PRIMARY KEY (id)
);

DROP TABLE IF EXISTS t_log;
CREATE TABLE t_log (
    message      VARCHAR(255),
    created_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
