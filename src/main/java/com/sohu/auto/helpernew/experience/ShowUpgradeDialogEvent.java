/*
 * Carries the level value for the upgrade dialog.
 */
package com.sohu.auto.helpernew.experience;

/**
 *  车龄升级弹出对话框
 */
public class ShowUpgradeDialogEvent {
    public Integer level;
    public ShowUpgradeDialogEvent(Integer level){
        this.level=level;
    }
}
