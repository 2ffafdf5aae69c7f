/*
 * Maps each application module to the class names of its open and save delegators: one open name
 * for the viewer, one for the editor, and one save name. forAppType picks the desktop or Android
 * constant by app type and by LockSettings.isAndroid(). The Android constants carry empty open
 * names.
 */
package com.tf.common.framework.commonaction;

import com.tf.common.util.LockSettings;

public enum CommonActionType {
    Write("com.tf.write.viewer.action.delegator.WriteOpenActionDelegator", "com.tf.write.viewer.action.delegator.WriteOpenActionDelegator", "com.tf.write.editor.action.delegator.WriteSaveActionDelegator"),
    Write_Android("", "", "com.tf.thinkdroid.write.editor.action.WriteSaveActionDelegator"),
    
    Calc("com.tf.cvcalc.view.framework.action.CVCalcOpenActionDelegator", "com.tf.calc.view.framework.action.CalcOpenActionDelegator", "com.tf.calc.view.framework.action.CalcSaveActionDelegator"),
    Calc_Android ("", "", "com.tf.thinkdroid.calc.edit.CalcAndroidSaveActionDelegator"),

    Show("com.tf.show.viewer.action.file.ShowOpenActionDelegator", "com.tf.show.viewer.action.file.ShowOpenActionDelegator", "com.tf.show.editor.action.file.ShowSaveActionDelegator"),
    Show_Android("", "", "com.tf.thinkdroid.show.action.AndroidShowSaveActionDelegator"),

    ;    

    private String viewerOpenAction;
    private String editorOpenAction;
    String saveAction;

    private CommonActionType(String viewerOpenAction, String editorOpenAction, String saveAction) {
        this.viewerOpenAction = viewerOpenAction;
        this.editorOpenAction = editorOpenAction;
        this.saveAction = saveAction;
    }
    
    /**
     * App type 2 maps to Write, 1 to Calc and 3 to Show, with the Android variant when
     * LockSettings reports Android. Any other type returns null.
     */
    public static CommonActionType forAppType(int appType) {
        CommonActionType answer = null;
        switch(appType) {
        case 2:
            answer = LockSettings.isAndroid() ? Write_Android : Write;
            break;                            
        case 1:
            answer = LockSettings.isAndroid() ? Calc_Android : Calc;
            break;
        case 3:
            answer = LockSettings.isAndroid() ? Show_Android : Show;
            break;
        }
        
        return answer;
    }

}
