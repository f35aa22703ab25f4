/*
 * Builds the user centre tab as a CommonWebPageFragment subclass. newInstance takes the arguments
 * that getInstance prepares for the personal centre url, with the header hidden, and puts them on
 * a new UserCenterFragment.
 */
package com.valdelio.ebooksystem.ui.userCenter;

import com.valdelio.ebooksystem.common.Def;
import com.valdelio.ebooksystem.model.UrlOperation;
import com.valdelio.ebooksystem.ui.web.CommonWebPageFragment;

/**
 * The user centre tab: the personal centre page in the app's web page.
 */
public class UserCenterFragment extends CommonWebPageFragment {

    public static UserCenterFragment newInstance() {
        UserCenterFragment fragment = new UserCenterFragment();
        fragment.setArguments(getInstance(UrlOperation.ShowHeadType.HIDE, Def.Web.personalCenterChannelUrl).getArguments());
        return fragment;
    }
}
