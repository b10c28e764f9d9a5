/*
 * Holds one package's scene record as ScenePrefs.loadState fills it and saveState writes it back;
 * the fields are package-private, so only code in this package sets them.
 */
package com.elmerex.scene;

import java.util.HashMap;
import java.util.Map;

public class SceneState {
    String ownerPkg = "";
    long lastShowTime = 0;
    /**
     * Maps each SceneType code to its last show timestamp; loadState puts in an entry for every
     * type.
     */
    Map<String, Long> lastShowTimes = new HashMap<String, Long>();
    int alreadyShowCount = 0;
    String currentShowType = "";
    long restartTime = 0;
    boolean everInBoosterScenery = false;
    boolean everInBatteryScenery = false;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ownerPkg=").append(ownerPkg).append("\n");
        sb.append("lastShowTime=").append(lastShowTime).append("\n");
        sb.append("alreadyShowCount=").append(alreadyShowCount).append("\n");
        sb.append("currentShowType=").append(currentShowType).append("\n");
        sb.append("restartTime=").append(restartTime).append("\n");
        sb.append("everInBoosterScenery=").append(everInBoosterScenery).append("\n");
        sb.append("everInBatteryScenery=").append(everInBatteryScenery).append("\n");

        // Prints null for any type code missing from the map.
        for (SceneType type : SceneType.values()) {
            sb.append(type.code + " lastShowTime=")
                    .append(lastShowTimes.get(type.code)).append("\n");
        }
        return sb.toString();
    }
}
