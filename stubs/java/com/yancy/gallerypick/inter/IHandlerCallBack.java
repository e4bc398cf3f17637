// Stand-in for IHandlerCallBack (GalleryPick, com.yancy.gallerypick), which no Maven registry serves: written from this app's calls.
package com.yancy.gallerypick.inter;

import java.util.List;

/** Told what happens when GalleryPick opens: onStart, then onSuccess or onCancel (or onError), then onFinish. */
public interface IHandlerCallBack {

    void onStart();

    /** The picked images, as absolute file paths. */
    void onSuccess(List<String> photoList);

    void onCancel();

    void onFinish();

    void onError();
}
