package com.garvotor.outsdk;

/**
 * View ids of the login screens, taken from ordinal(); the first constant is never used so that
 * no view gets id 0.
 */
public enum LayoutId {
    NEVER_USE,
    MAIN_LAYOUT_ID,
    MAIN_INPUT_LAYOUT_ID,
    INPUT_TIP_ID,
    INPUT_NAME_LAYOUT_ID,
    INPUT_NAME_TIP_ID,
    INPUT_NAME_TXT_ID,
    DROP_DOWN_VIEW_ID,
    INPUT_PWS_LAYOUT_ID,
    MEMORY_PWD_LAYOUT_ID,
    SECURITY_MAIN_LAYOUT_ID,
    CAPTCHA_LAYOUT_ID,
    SECURITY_CODE_TIP_ID,
    CAPTCHA_IMAGE_ID,
    FIND_PWD_TIP_VIEW_ID,
    E_MAIL_TO_TIP_ID,
    I_KNOW_VIEW_ID,
    CHECK_VIEW_ID,
    DEL_VIEW_ID
}
