/*
 * Plain data for one exercise as read from the bundled catalogue: names of its image, anatomy
 * image and video, a localization key, a duration, its number within its level and the level it
 * came from. It does not override equals, so two instances compare by reference.
 */
package com.fenlatra.sixpack.managers;

import java.io.Serializable;

public class Exercise implements Serializable {
    public String anatomyImageName;
    public String detailLocalizationKey;
    public int    exerciseDuration;
    public String exerciseName;
    public int    exerciseNumber;
    public String imageName ;
    public String videoName;
    public int level;

    public Exercise(String anatomyImageName, String detailLocalizationKey, int exerciseDuration,
                    String exerciseName, int exerciseNumber, String imageName, String videoName, int level) {
        this.anatomyImageName = anatomyImageName;
        this.detailLocalizationKey = detailLocalizationKey;
        this.exerciseDuration = exerciseDuration;
        this.exerciseName = exerciseName;
        this.exerciseNumber = exerciseNumber;
        this.imageName = imageName ;
        this.videoName = videoName;
        this.level = level;
    }
}
