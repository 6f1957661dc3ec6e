/*
 * Declares callbacks for portrait and landscape bottom events, template selection by layout id,
 * and viewing all.
 */
package com.gardetro.taopingbao.modules.listener;

import com.gardetro.taopingbao.bean.poster.PosterTemplet;

public interface PosterMakingTempletViewListener {
    void onPortraitBottom();
    void onLandspaceBottom();
    void onSelectTemplet(int layoutId, PosterTemplet posterTemplet);
    void lookAll(long posterId);
}
