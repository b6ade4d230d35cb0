// Stand-in for EasyFloat's enums (the library is only on JitPack): how a floating window sticks to a side.
package com.lzf.easyfloat.enums;

public enum SidePattern { DEFAULT, LEFT, RIGHT, TOP, BOTTOM }
