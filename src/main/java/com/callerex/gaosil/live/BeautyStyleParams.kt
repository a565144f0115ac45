package com.callerex.gaosil.live

/**
 * 美颜效果
 */
class BeautyStyleParams(
        @BeautyStyle
        val beautyStyle: Int = BeautyStyle.NATURE,
        val beautyLevel: Int = 0,            // 美颜级别
        val whitenessLevel: Int = 0,         // 美白级别
        val ruddinessLevel: Int = 0     )   // 红润级别
