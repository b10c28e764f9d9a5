/*
 * Ranks scene importance, from A_PLUS as most important down to C.
 */
package com.elmerex.scene;

public enum SceneLevel {
    A_PLUS, // 最重要场景
    A, // 其它重要场景
    B, // 不太重要的场景
    C, // 很不重要的场景
}
