/*
 * Lists the scene kinds, each with a short code used in preference keys and a SceneLevel.
 */
package com.elmerex.scene;

public enum SceneType {

    BG_CPU_OVERLOAD("bgcol", SceneLevel.A_PLUS), // 后台cpu占用高
    BG_MEM_OVERLOAD("bgmol", SceneLevel.B), // 后台内存占用高

    CPU_COOLER("cpucl", SceneLevel.A), // cpu 温度高

    BATTERY_SHARPDEC("batsdec", SceneLevel.A_PLUS), // 电量下降快
    BATTERY_LOW("batlo", SceneLevel.B), // 电池电量低

    NET_FREQUEN("netfso", SceneLevel.A),
    ;
    public String code;
    public SceneLevel level;

    SceneType(String code, SceneLevel level) {
        this.code = code;
        this.level = level;
    }

    /**
     * Scans values in order; an unknown, empty or null code returns null, since equals on null is
     * false.
     */
    public static SceneType fromCode(String code) {
        for (SceneType type : SceneType.values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name() + "(" + code + ")";
    }
}
