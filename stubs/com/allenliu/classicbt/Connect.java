// Stand-in for com.allenliu.classicbt.Connect (the classic-Bluetooth library is not served here): the code only
// holds a reference of this type.
package com.allenliu.classicbt;

public interface Connect {
}
