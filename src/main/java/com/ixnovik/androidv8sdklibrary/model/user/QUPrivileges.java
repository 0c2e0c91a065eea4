/*
 * Gives each privilege a distinct power of two, from 1 up to 512, so values can be ORed into one
 * bit mask; for example READ | WRITE is 24.
 */
package com.ixnovik.androidv8sdklibrary.model.user;

public enum QUPrivileges {

    QUPRIVILEGE_SYSTEM(1),
    QUPRIVILEGE_GUEST(2),
    QUPRIVILEGE_SYSTEMADMIN(4),
    QUPRIVILEGE_READ(8),
    QUPRIVILEGE_WRITE(16),
    QUPRIVILEGE_ADMIN(32),
    QUPRIVILEGE_EXECUTE(64),
    QUPRIVILEGE_APPROVE(128),
    QUPRIVILEGE_REVIEW(256),
    QUPRIVILEGE_PREAPPROVE(512);

    public int value;

    private QUPrivileges(int _value){
        value = _value;
    }


}
