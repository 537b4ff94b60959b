package com.veltetro.profilemail.data.event

/**
 * 信件延时器来信时间刷新
 */
class LetterTimerSync
