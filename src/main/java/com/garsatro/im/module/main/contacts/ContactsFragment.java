/*
 * Shows the user's contacts as three pages in a ViewPager: friends, groups and new friend
 * requests. Tab colors follow the page, and a title bar can be swapped for a search bar. Text
 * typed into the search box goes to the friend and group filters. The shared searchMode flag
 * decides whether a tab switch or page scroll reapplies the current query. Calls must come in this
 * order: the constructor builds the child fragments, onCreateView binds the views, and
 * onActivityCreated fills the pager and attaches the listeners. Results from the activities this
 * fragment starts are sent, by request and result code, to a child that opens a chat or a friend's
 * details.
 */
package com.garsatro.im.module.main.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brasano.uibase.fragment.CBYBaseFragment;
import com.garsatro.im.R;
import com.garsatro.im.module.main.chat.adapter.CommonPagerAdapter;
import com.garsatro.im.module.main.message.AddFriendActivity;
import com.garsatro.im.module.main.message.StartGroupChatActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImCacheManager;
import unnamed.MessageCallback;
import unnamed.NavigationBarStyler;
import unnamed.TextCallback;
import unnamed.LogUtil;

/**
 * Implements TextCallback so newFriendFragment can hand a chosen request back through onEvent.
 */
public class ContactsFragment extends CBYBaseFragment implements TextCallback {
    public View rootView;

    public TextView friend_title_tv;
    public TextView group_title_tv;
    public TextView tvNewFriend;
    public View lineView;
    public ViewPager contacts_vp;
    public TextView vmtTvTitleName;
    public ImageView vmtIvBack;
    public EditText vmtEtSearch;
    public TextView vmtTvLine;
    public ImageView vmtIvSearch;
    public ImageView vmtIvAdd;
    /**
     * The order in which onActivityCreated adds the children sets the page positions: 0 friends, 1
     * groups, 2 new friend requests.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public boolean fromSplash;
    public NavigationBarStyler navBarStyler;
    public MessageCallback mainMessageListener;
    /**
     * True from a tap on the search icon (or enterSearchMode) until exitSearchMode. While it is
     * false, tab clicks and page scrolls do not reapply the query.
     */
    public boolean searchMode;

    /**
     * The work is done in onPageScrolled, so tab colors and filters are reapplied on every scroll
     * frame, not once per page change. While the user drags, position is the index of the leftmost
     * visible page.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position == 0) {
                group_title_tv.setTextColor(getResources().getColor(R.color.gray_3));
                tvNewFriend.setTextColor(getResources().getColor(R.color.gray_3));
                friend_title_tv.setTextColor(getActivity().getResources().getColor(R.color.color_text_blue));
                // The filter is reapplied only in search mode and only for non-empty text. An
                // empty box leaves the friend list as it is.
                String query = vmtEtSearch.getText().toString();
                if (searchMode && !TextUtils.isEmpty(query))
                    friendFragment.filterFriends(vmtEtSearch.getText().toString());
            } else if (position == 1) {
                friend_title_tv.setTextColor(getResources().getColor(R.color.gray_3));
                tvNewFriend.setTextColor(getResources().getColor(R.color.gray_3));
                group_title_tv.setTextColor(getActivity().getResources().getColor(R.color.color_text_blue));
                String query = vmtEtSearch.getText().toString();
                if (searchMode && !TextUtils.isEmpty(query))
                    groupFragment.filterByCondition(query);
            } else if (position == 2) {
                friend_title_tv.setTextColor(getResources().getColor(R.color.gray_3));
                group_title_tv.setTextColor(getResources().getColor(R.color.gray_3));
                tvNewFriend.setTextColor(getActivity().getResources().getColor(R.color.color_text_blue));
            }
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public ContactFriendFragment friendFragment;
    public ContactGroupFragment groupFragment;
    public NewFriendRequestFragment newFriendFragment;
    /**
     * Lets onResume apply the navigation bar style on the first resume only. Later returns restyle
     * through onVisible.
     */
    public boolean hasResumed;

    /**
     * The children are created here, not in onCreateView, so setIOnMainMessageListener and the
     * refresh methods can reach them before any view exists.
     */
    public ContactsFragment() {
        friendFragment = new ContactFriendFragment();
        groupFragment = new ContactGroupFragment();
        newFriendFragment = new NewFriendRequestFragment();
        newFriendFragment.setFriendRequestCallback(this);
    }

    /**
     * Each time the fragment becomes visible it restyles the navigation bar and leaves search
     * mode, so it always reopens on the title bar.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        applyNavBarStyle();
        if (searchMode) {
            exitSearchMode();
        }
    }

    /**
     * Fades the back icon, divider and search box out over 500 ms. When the fade ends it sets them
     * GONE again, empties the box and closes the keyboard.
     */
    public final void hideSearchBar() {
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);
        vmtIvBack.startAnimation(alphaAnimation);
        vmtTvLine.startAnimation(alphaAnimation);
        vmtEtSearch.startAnimation(alphaAnimation);
        vmtIvBack.setVisibility(View.GONE);
        vmtEtSearch.setVisibility(View.GONE);
        vmtTvLine.setVisibility(View.GONE);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                vmtIvBack.setVisibility(View.GONE);
                vmtEtSearch.setVisibility(View.GONE);
                vmtTvLine.setVisibility(View.GONE);
                // Emptying the box fires the TextWatcher from onActivityCreated, which filters
                // both the friend and group lists with "".
                vmtEtSearch.setText("");
                hideKeyboard(vmtEtSearch);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Fades the title, search icon and add icon out over 500 ms, the same way hideSearchBar hides
     * the search widgets.
     */
    public final void hideTitleBar() {
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);
        vmtTvTitleName.startAnimation(alphaAnimation);
        vmtIvSearch.startAnimation(alphaAnimation);
        vmtIvAdd.startAnimation(alphaAnimation);
        vmtTvTitleName.setVisibility(View.GONE);
        vmtIvSearch.setVisibility(View.GONE);
        vmtIvAdd.setVisibility(View.GONE);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                vmtTvTitleName.setVisibility(View.GONE);
                vmtIvSearch.setVisibility(View.GONE);
                vmtIvAdd.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Fades the search widgets in. Only when the fade ends does it open the keyboard on the search
     * box and turn the back icon on.
     */
    public final void showSearchBar() {
        Animation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        vmtIvBack.startAnimation(alphaAnimation);
        vmtEtSearch.startAnimation(alphaAnimation);
        vmtTvLine.startAnimation(alphaAnimation);
        vmtIvBack.setVisibility(View.VISIBLE);
        vmtTvLine.setVisibility(View.VISIBLE);
        vmtEtSearch.setVisibility(View.VISIBLE);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                vmtIvBack.setVisibility(View.VISIBLE);
                vmtTvLine.setVisibility(View.VISIBLE);
                vmtEtSearch.setVisibility(View.VISIBLE);
                showKeyboard(vmtEtSearch);
                setBackEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Fades the title, search icon and add icon back in, mirroring hideTitleBar.
     */
    public final void showTitleBar() {
        Animation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        vmtTvTitleName.startAnimation(alphaAnimation);
        vmtIvSearch.startAnimation(alphaAnimation);
        vmtIvAdd.startAnimation(alphaAnimation);
        vmtTvTitleName.setVisibility(View.VISIBLE);
        vmtIvSearch.setVisibility(View.VISIBLE);
        vmtIvAdd.setVisibility(View.VISIBLE);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                vmtTvTitleName.setVisibility(View.VISIBLE);
                vmtIvSearch.setVisibility(View.VISIBLE);
                vmtIvAdd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments() must not be null here, or this line throws. Only the friend and group
        // pages receive the flag; the request page gets no arguments.
        fromSplash = getArguments().getBoolean("data_key_from_splash");
        Bundle b = new Bundle();
        b.putBoolean("data_key_from_splash", fromSplash);

        friendFragment.setArguments(b);
        groupFragment.setArguments(b);

        fragments.add(friendFragment);
        fragments.add(groupFragment);
        fragments.add(newFriendFragment);


        // The pager uses the child fragment manager, so the pages live inside this fragment. An
        // offscreen limit of 3 keeps all three pages alive at once.
        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), fragments);
        contacts_vp.setAdapter(pagerAdapter);
        contacts_vp.setCurrentItem(0);
        contacts_vp.setOffscreenPageLimit(3);
        contacts_vp.addOnPageChangeListener(pageChangeListener);

        // Does the same steps as enterSearchMode. The search and add icons are disabled while the
        // search bar is up.
        vmtIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchMode = true;
                hideTitleBar();
                setSearchEnabled(false);
                showSearchBar();
                setBackEnabled(true);

            }
        });

        vmtIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log("ContactsFragment", " ivBack onClick()  ");
                exitSearchMode();
            }
        });


        // Each edit filters both the friend and group lists, whatever the current page or the
        // searchMode flag. That includes the "" set by hideSearchBar.
        vmtEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                friendFragment.filterFriends(vmtEtSearch.getText().toString());

                groupFragment.filterByCondition(vmtEtSearch.getText().toString());


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run before onActivityCreated, which uses the bound pager and bar
        // views.
        rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listener added in onActivityCreated, so a rebuilt view does not collect a
        // second one.
        contacts_vp.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("ContactsFragment", "onPause()");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("ContactsFragment", " onResume() ");
        if (!hasResumed) {
            applyNavBarStyle();
            hasResumed = true;
        }
        // Friends and new requests are reloaded only while the ImCacheManager flag is set. The
        // flag is then cleared, so one set causes one reload.
        if (ImCacheManager.getInstance().isRemovable()) {
            LogUtil.log("ContactsFragment", " onResume()  refreshData() ");
            if (friendFragment != null)
                friendFragment.refreshFriends();
            if (friendFragment != null)
                newFriendFragment.requestRefresh();
            ImCacheManager.getInstance().setRemovable(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.log("ContactsFragment", "onComplete()");
        // Leaves search mode when the fragment stops, so it does not come back with the search bar
        // showing.
        if (searchMode) {
            exitSearchMode();
        }
    }

    /**
     * Wired by ContactsFragment_ViewBinding to the three tab titles and the add icon. A tab click
     * moves the pager to its page and recolors the tabs. The friend and group tabs also reapply a
     * non-empty query while in search mode.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.vct_tv_friend_title_tv:
                contacts_vp.setCurrentItem(0);
                String stringFriend = vmtEtSearch.getText().toString();
                if (searchMode && !TextUtils.isEmpty(stringFriend))
                    friendFragment.filterFriends(stringFriend);
                group_title_tv.setTextColor(getResources().getColor(R.color.gray_3));
                tvNewFriend.setTextColor(getResources().getColor(R.color.gray_3));
                friend_title_tv.setTextColor(getResources().getColor(R.color.color_text_blue));
                break;
            case R.id.vct_tv_group_title_tv:
                contacts_vp.setCurrentItem(1);
                friend_title_tv.setTextColor(getResources().getColor(R.color.gray_3));
                tvNewFriend.setTextColor(getResources().getColor(R.color.gray_3));
                group_title_tv.setTextColor(getResources().getColor(R.color.color_text_blue));
                String filterName = vmtEtSearch.getText().toString();
                if (searchMode && !TextUtils.isEmpty(filterName))
                    groupFragment.filterByCondition(filterName);
                break;
            case R.id.vct_tv_new_friend:
                contacts_vp.setCurrentItem(2);
                friend_title_tv.setTextColor(getResources().getColor(R.color.gray_3));
                group_title_tv.setTextColor(getResources().getColor(R.color.gray_3));
                tvNewFriend.setTextColor(getResources().getColor(R.color.color_text_blue));
                break;

            case R.id.vmt_iv_add:
                // The add action depends on the current page. Pages 0 and 2 open AddFriendActivity
                // with request 257, and its result is handled below. Page 1 opens
                // StartGroupChatActivity with request 2.
                if (contacts_vp.getCurrentItem() == 0 || contacts_vp.getCurrentItem() == 2) {
                    Intent addIntent = new Intent(getActivity(), AddFriendActivity.class);
                    startActivityForResult(addIntent, 257);
                } else {
                    Intent i = new Intent(getActivity(), StartGroupChatActivity.class);
                    startActivityForResult(i, 2);
                }
                break;
        }
    }

    /**
     * Reverses enterSearchMode. searchMode is cleared first, so scroll callbacks during the fade
     * no longer reapply the query.
     */
    public final void exitSearchMode() {
        searchMode = false;
        showTitleBar();
        setSearchEnabled(true);
        hideSearchBar();
        setBackEnabled(false);
    }

    /**
     * Hides the title bar and shows the search bar. The search and add icons are off while the
     * search bar is up.
     */
    public final void enterSearchMode() {
        searchMode = true;
        hideTitleBar();
        setSearchEnabled(false);
        showSearchBar();
        setBackEnabled(true);
    }

    /**
     * Requests 1 and 2 open the group chat named in the result. Request 11 reloads requests and
     * friends. Request 257 is sorted by result code. Any other request goes to the base class. A
     * missing id extra reads as -1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log("ContactsFragment", "onActivityResult()");
        switch (requestCode) {
            case 2:
            case 1:
                // Result 3 is accepted as well as RESULT_OK. Any other result, or a null Intent, is
                // ignored.
                if (resultCode == Activity.RESULT_OK || resultCode == 3) {
                    if (data != null) {
                        String groupChatName = data.getStringExtra("data_chat_name");
                        int id = data.getIntExtra("data_chat_id", -1);
                        groupFragment.openGroupChat(id, groupChatName);
                        if (mainMessageListener != null)
                            mainMessageListener.onLoadMore();
                    }
                }
                break;
            case 11:
                if (newFriendFragment != null)
                    newFriendFragment.requestRefresh();
                if (friendFragment != null)
                    friendFragment.refreshFriends();
                if (mainMessageListener != null)
                    mainMessageListener.onLoading();
                break;
            // Result codes 1 and 6 open a friend's details. Code 2 opens a group chat as is. Codes
            // 3 and 4 reload the group list before opening the chat. Any other code, or a null
            // Intent, does nothing.
            case 257:
                // Results returned from AddFriendActivity
                if (data != null)
                    if (resultCode == 1) {
                        int infoUid = data.getIntExtra("friendInfoUid", -1);
                        String infoName = data.getStringExtra("friendInfoNickName");
                        if (friendFragment != null) {
                            friendFragment.openFriendDetail(infoUid, infoName);
                        }
                    } else if (resultCode == 2) {
                        int chatId = data.getIntExtra("resultGroupGid", -1);
                        String chatName = data.getStringExtra("resultGroupName");

                        if (groupFragment != null) {
                            groupFragment.openGroupChat(chatId, chatName);
                        }
                    } else if (resultCode == 3) {
                        String groupChatName = data.getStringExtra("data_chat_name");
                        int id = data.getIntExtra("data_chat_id", -1);

                        if (groupFragment != null) {
                            groupFragment.reloadGroups();
                            groupFragment.openGroupChat(id, groupChatName);
                        }
                    } else if (resultCode == 4) {
                        String groupName = data.getStringExtra("resultGroupName");
                        int groupId = data.getIntExtra("resultGroupGid", -1);
                        if (groupFragment != null) {
                            groupFragment.reloadGroups();
                            groupFragment.openGroupChat(groupId, groupName);
                        }

                    } else if (resultCode == 6) {
                        int id = data.getIntExtra("data_chat_id", -1);
                        String name = data.getStringExtra("data_chat_name");
                        if (friendFragment != null) {
                            friendFragment.openFriendDetail(id, name);
                        }
                    }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Does nothing until setNavBarStyler has supplied a styler. Otherwise it configures the styler
     * in this order and ends with apply().
     */
    public void applyNavBarStyle() {
        NavigationBarStyler styler = this.navBarStyler;
        if (styler != null) {
            styler.init();
            styler.setDark(true);
            styler.setColor(R.color.color_navigation_bar);
            styler.setAlpha(false, 0.2f);
            styler.setNavigationColor(R.color.navigation_bar_color);
            styler.apply();
        }
    }

    /**
     * Keeps the listener for onActivityResult and hands it to all three children. The children
     * exist from the constructor, so this can be called before the view is created.
     */
    public void setIOnMainMessageListener(MessageCallback mainMessageListener) {
        this.mainMessageListener = mainMessageListener;
        friendFragment.setIOnMainMessageListener(mainMessageListener);
        groupFragment.setIOnMainMessageListener(mainMessageListener);
        newFriendFragment.setIOnMainMessageListener(mainMessageListener);
    }

    /**
     * Asks each page's adapter to redraw without loading new data; the refresh methods below do
     * the reloads.
     */
    public void reloadAll() {
        if (groupFragment != null)
            groupFragment.refreshAdapter();
        if (friendFragment != null)
            friendFragment.refreshAdapter();
        if (newFriendFragment != null)
            newFriendFragment.refreshAdapter();
    }

    public void refreshFriends() {
        if (friendFragment != null)
            friendFragment.refreshFriends();
    }

    public void refreshGroups() {
        if (groupFragment != null)
            groupFragment.reloadGroups();
    }

    public void refreshNewFriends() {
        if (newFriendFragment != null)
            newFriendFragment.requestRefresh();
    }

    /**
     * Set this before the first onResume, or the first styling pass is skipped because
     * navBarStyler is still null.
     */
    public void setNavBarStyler(NavigationBarStyler styler) {
        this.navBarStyler = styler;
    }

    /**
     * This is the TextCallback registered on newFriendFragment. It opens that friend's details.
     */
    @Override
    public void onEvent(int id, String name) {
        if (friendFragment != null) {
            friendFragment.openFriendDetail(id, name);
        }
    }

    public void setBackEnabled(boolean enabled) {
        vmtIvBack.setEnabled(enabled);
    }

    /**
     * The search and add icons are switched together, so neither can be tapped while the search
     * bar is up.
     */
    public void setSearchEnabled(boolean enabled) {
        vmtIvSearch.setEnabled(enabled);
        vmtIvAdd.setEnabled(enabled);
    }

    /**
     * Always passes the visibility to the request page. Friends are reloaded only when the
     * fragment becomes visible.
     */
    public void onVisibilityChanged(final boolean visible) {
        if (newFriendFragment != null)
            newFriendFragment.onAcceptResult(visible);
        if (visible)
            if (friendFragment != null)
                friendFragment.refreshFriends();
    }
}
