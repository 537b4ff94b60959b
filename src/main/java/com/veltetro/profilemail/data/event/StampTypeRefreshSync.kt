package com.veltetro.profilemail.data.event

import com.veltetro.profilemail.data.Stamp

/**
 * 邮票画刊重置收到的信件邮票卡信息
 */
class StampTypeRefreshSync(val isCategoryType: Boolean, val stamp: Stamp)
