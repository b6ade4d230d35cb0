// Stand-in for EasyFloat's enums (the library is only on JitPack): where a floating window shows.
package com.lzf.easyfloat.enums;

public enum ShowPattern { CURRENT_ACTIVITY, FOREGROUND, BACKGROUND, ALL_TIME }
