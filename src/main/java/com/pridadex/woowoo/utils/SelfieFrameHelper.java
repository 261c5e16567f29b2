/*
 * Maps a frame position to one of five selfie frame drawables; getFramesCount gives the number of
 * valid positions.
 */
package com.pridadex.woowoo.utils;

import com.pridadex.woowoo.R;

public class SelfieFrameHelper {

    private static final int[] FRAMES_RES_ID = {
        R.drawable.selfie_frame_01,
        R.drawable.selfie_frame_02,
        R.drawable.selfie_frame_03,
        R.drawable.selfie_frame_04,
        R.drawable.selfie_frame_05
    };

    public static int getFrameResId(int pos){
        int resourceId;
        // Out-of-range positions, for example -1 or 5, fall back to the first frame instead of
        // throwing.
        if (pos>=0 && pos<FRAMES_RES_ID.length){
            resourceId = FRAMES_RES_ID[pos];
        }else{
            resourceId = FRAMES_RES_ID[0];
        }
        return resourceId;
    }

    public static int getFramesCount(){
        return FRAMES_RES_ID.length;
    }
}
