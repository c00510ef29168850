package com.calrenor.handlecar.basf_android.entity;

import com.calrenor.handlecar.basf_android.entity.bean.Base_Bean;

/**
 * Generic reply read for its status (1 means success) and msg.
 */
public class ApiResult extends Base_Bean {
}
