/*
 * Shows the user's friend list in pages and handles finding, adding, unfriending and requesting
 * the location of friends. Most server calls go out through FriendInterface or LocationInterface,
 * and their answers come back as EventBus events to the @Subscribe methods here. For paging,
 * pageIndex and LOAD_TYPE must be set before getData, because friendEventBus reads them to decide
 * whether to replace or append rows. The location-sharing check is the exception: it runs on its
 * own thread and returns through runOnUiThread. A query by phone number runs validation, then a
 * VIP check, then an optional tip dialog, then a server is-friend check whose result code picks
 * the next dialog.
 */
package com.elnorex.phonelocation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.AddFriendActivity;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.InterfaceManager.LocationInterface;
import com.elnorex.phonelocation.activity.PayActivity;
import com.elnorex.phonelocation.adapter.FriendAdapter;
import com.elnorex.phonelocation.bean.FriendWasDeleteMsg;
import com.elnorex.phonelocation.bean.eventbus.DeleteFriendEvent;
import com.elnorex.phonelocation.bean.eventbus.ProcessRequestFriendEvent;
import com.elnorex.phonelocation.bean.eventbus.RequestFriendEvent;
import com.elnorex.phonelocation.bean.eventbus.RequestLocationEvent;
import com.elnorex.phonelocation.dialog.AddTipsDialog;
import com.elnorex.phonelocation.dialog.DialogTextViewBuilder;
import com.elnorex.phonelocation.dialog.NotInstallTipsDialog;
import com.elnorex.phonelocation.net.net.ApiQueryIsFriendResponse;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.DeleteFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.IsUserLocationSharedDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class FriendFragment extends BaseFragment implements View.OnClickListener
        , OnRefreshListener, OnLoadMoreListener, FriendAdapter.FriendListener {

    /**
     * Holds the shown rows; friendEventBus either replaces its list or appends to it.
     */
    private FriendAdapter adapter;
    private SmartRefreshLayout swipeToLoadLayout;
    /**
     * Zero-based page sent with each list request. refresh resets it to 0, onLoadMore raises it
     * before the request, and friendEventBus compares it with the total page count.
     */
    private int pageIndex = 0;
    private int REFRESH = 0;
    private int LOADMORE = 1;
    /**
     * Records which kind of request is in flight, so the response handler knows whether to replace
     * or append.
     */
    private int LOAD_TYPE = REFRESH;
    private LinearLayout addContainer;
    private EditText etPhone;
    /**
     * Last number typed into the query box. The dialog callbacks and requestFriend read it later,
     * and the add button passes it to AddFriendActivity.
     */
    private String mPhoneNumber;
    private View tvDeleteFriendTip;
    /**
     * Request code that onActivityResult matches to retry the query after the pay screen.
     */
    private static final int REQUEST_PAY = 2003;
    private RecyclerView recycler;

    private final String FIRST_INSTALL = "firstInstall";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_friend, container, false);
        // Registered here, once while the fragment lives (the view can be made again), and
        // unregistered in onDestroy. The @Subscribe methods all run on the main thread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setHasOptionsMenu(true);
        initView(rootView);
        // The first page is fetched at once. pageIndex starts at 0 and LOAD_TYPE at REFRESH, so
        // the result replaces the list.
        getData();

        return rootView;
    }

    public void initView(View view) {
        recycler = view.findViewById(R.id.recycler);
        addContainer = view.findViewById(R.id.addContainer);
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
        view.findViewById(R.id.tvQuery).setOnClickListener(this);
        tvDeleteFriendTip = view.findViewById(R.id.tvDeleteFriendTip);
        etPhone = view.findViewById(R.id.etPhone);
        // The adapter gets this fragment as its FriendListener, so row taps and long presses come
        // back to onItemClick and onItemLong.
        adapter = new FriendAdapter(context, this);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        view.findViewById(R.id.add_friend).setOnClickListener(this);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    /**
     * Sends the request and returns nothing. The page arrives later as a PagedList event in
     * friendEventBus, which also hides the progress.
     */
    private void getData() {
        showProgress();
        FriendInterface.friendList(new FriendListDto().setPageIndex(pageIndex));
    }

    /**
     * Public, and also called by the event handlers after any friend change, so the list always
     * reloads from page 0.
     */
    public void refresh() {
        LOAD_TYPE = REFRESH;
        pageIndex = 0;
        getData();

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Both fields change before getData because the request reads pageIndex. For example,
        // after page 0 has loaded, this requests page 1.
        LOAD_TYPE = LOADMORE;
        pageIndex++;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_friend:
                openAddFriend();
                break;
            case R.id.tvQuery:
                mPhoneNumber = etPhone.getText().toString();
                // Only a number that passes isInputPhoneSucceed goes on to locationQuery.
                if (AppValidationMgr.isInputPhoneSucceed(context, mPhoneNumber)) {
                    locationQuery();
                }
                break;
        }
    }

    /**
     * Users who are not VIP see the optional tip and then the pay screen. On RESULT_OK,
     * onActivityResult calls this method again with the same mPhoneNumber. VIP users send the
     * is-not-friend check, which requestFriend answers.
     */
    private void locationQuery() {
        if (!AppValidationMgr.isVIP()) {
            addFriendDialogTipListener(() -> {
                Intent intent = new Intent(context, PayActivity.class);
                startActivityForResult(intent, REQUEST_PAY);
            });

        } else {
            FriendInterface.isNotFriend(new RequestFriendDto().setOtherUserName(mPhoneNumber));
        }
    }

    /**
     * The action run after the tip dialog is confirmed, or straight away when the tip is off.
     */
    interface DialogConfirmListener {
        void onConfirm();
    }

    /**
     * Answer to isNotFriend. Success shows the tip and then the add dialog. Code 101 shows the tip
     * and then NotInstallTipsDialog. Code 102 runs the sharing check and then the location-request
     * dialog. Any other code shows the server's message in a toast.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestFriend(ApiQueryIsFriendResponse apiQueryIsFriendResponse) {
        if (apiQueryIsFriendResponse.success()) {
            addFriendDialogTipListener(() -> showAddDialog());
        } else if (apiQueryIsFriendResponse.getCode() == 101) {
            addFriendDialogTipListener(() -> new NotInstallTipsDialog(context).show());

        } else if (apiQueryIsFriendResponse.getCode() == 102) {
            requestGetShareApi(mPhoneNumber, () -> requestFriendLocation(mPhoneNumber));
        } else {
            Toast.makeText(context, apiQueryIsFriendResponse.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * OK opens AddFriendActivity for the queried number; cancel only closes the dialog.
     */
    private void showAddDialog() {
        new AddTipsDialog(context).setOnClickListener(new AddTipsDialog.OnClickListener() {
            @Override
            public void onOk() {
                AddFriendActivity.startIntent(context, mPhoneNumber);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Unlike the query, returning from the pay screen here does not reopen AddFriendActivity,
     * because onActivityResult runs locationQuery instead.
     */
    private void openAddFriend() {
        if (!AppValidationMgr.isVIP()) {
            Intent intent = new Intent(context, PayActivity.class);
            startActivityForResult(intent, REQUEST_PAY);
        } else {
            AddFriendActivity.startIntent(context, mPhoneNumber);
        }
    }

    private void addFriendDialogTipListener(DialogConfirmListener listener) {

        // Flag from the cached login config; it defaults to false, which means no tip.
        boolean showAddDialog = CacheUtils.getLoginData().getConfigBoolean("dw_show_addfriend_tip", false);

        if (showAddDialog) {
            new DialogTextViewBuilder.Builder(context, "温馨提示", "1、添加对方为好友时，对方同意您的请求后，您将获取对方的位置、轨迹，用于守护对方。\n\n" +
                    "2、对方还未安装软件时，您可以分享给对方安装。",
                    "确定")
                    .twoButton("取消")
                    .listener(new DialogTextViewBuilder.ListenerRealize() {
                        @Override
                        public void oneClick() {
                            super.oneClick();
                            // Only the confirm button runs the action; cancelling drops it.
                            listener.onConfirm();
                        }

                    }).build(false);
        } else {
            listener.onConfirm();
        }
    }

    @Override
    public void onItemLong(int pos, UserVO userVo) {
        // A long press asks for confirmation before the two-way unfriend.
        deleteFriendHandler(userVo);
    }

    @Override
    public void onItemClick(final String userName) {
        // A tap takes the same sharing-check and request path as the code-102 answer in
        // requestFriend.
        requestGetShareApi(userName, () -> requestFriendLocation(userName));

    }

    /**
     * Run only when the server reports that the user shares location.
     */
    interface AllowGetLocation {
        void allow();
    }

    private void requestGetShareApi(String phone, AllowGetLocation l) {
        showProgress();
        // The service call returns its DataResponse directly, so it runs on a new thread and hands
        // the result back to the UI thread.
        new Thread(() -> {
            DataResponse<Boolean> result = HttpUtils.getInstance().getService(CommonApiService.class).isUserLocationShared(new IsUserLocationSharedDto(phone));
            context.runOnUiThread(() -> {
                // Dropped when the user has left the screen meanwhile.
                if (getActivity() == null) {
                    return;
                }
                hideProgress();
                // A null result gets a retry toast, a failed one gets the server's message, true
                // runs the callback, and false shows an information dialog.
                if (result == null) {
                    T.show(context, "请求失败，请重试");
                    return;
                }
                if (!result.success()) {
                    T.show(context, result.getMessage());
                    return;
                }


                if (result.getData()) {
                    l.allow();
                } else {
                    new DialogTextViewBuilder.Builder(context, "无法查询数据", "该好友关闭了开放位置，所以您无法查看该好友的位置信息", "知道了")
                            .build(false);
                }
            });


        }).start();

    }

    /**
     * Only the send button calls requestGetLocation; its answer comes back as a
     * RequestLocationEvent.
     */
    private void requestFriendLocation(String phone) {
        new DialogTextViewBuilder.Builder(context, "温馨提示", "查看好友位置需征求对方同意才能查看，是否发送请求信息", "发送")
                .twoButton("取消").isCancelable()
                .listener(new DialogTextViewBuilder.ListenerRealize() {
                    @Override
                    public void oneClick() {
                        LocationInterface.requestGetLocation(phone, 0);
                    }

                }).build(false);

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestLocationEvent(RequestLocationEvent event) {
        if (event.success()) {
            // A toast reports whether the location request was sent.
            T.show(context, "已发送请求");
        } else {
            T.show(context, event.getMessage(), Toast.LENGTH_SHORT); // 请求失败
        }

    }

    /**
     * On confirm, the friend is removed by user name, and the answer arrives as DeleteFriendEvent.
     */
    private void deleteFriendHandler(final UserVO userVO) {
        new DialogTextViewBuilder.Builder(context, "温馨提示",
                "是否解除好友关系，解除后双方将不再是好友，不能互享位置信息！",
                "确定")
                .twoButton("取消")
                .listener(new DialogTextViewBuilder.ListenerRealize() {
                    @Override
                    public void oneClick() {
                        super.oneClick();
                        FriendInterface.deleteFriendTwoWay(new DeleteFriendDto(userVO.getUserName()));
                    }

                }).build(false);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void deleteFriendResponse(DeleteFriendEvent event) {
        if (event.getApiResponse().success()) {
            T.show(context, "解除好友关系成功", Toast.LENGTH_SHORT);
            // Reloading from page 0 drops the removed row.
            refresh();
        } else {
            T.show(context, event.getApiResponse().getMessage(), Toast.LENGTH_SHORT);
        }

    }

    /**
     * Another user ended the friendship: a dialog names them and the list reloads.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void deleteFriendResponse(FriendWasDeleteMsg msg) {
        new DialogTextViewBuilder.Builder(context,
                "解除好友关系提示",
                msg.getDeletedUser() + "主动与您解除好友关系，你们将不能再互享位置信息！",
                "我知道了").build(false);

        refresh();

    }

    /**
     * A friend request sent or answered changes the list, so it reloads.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshFriend(RequestFriendEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void processRequestFriendEvent(ProcessRequestFriendEvent event) {
        refresh();
    }

    /**
     * EventBus dispatches on the event's runtime class, so any posted PagedList reaches this
     * method. Progress is hidden even when the list is null.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void friendEventBus(PagedList<UserVO> list) {
        hideProgress();
        if (list != null) {
            // With 3 total pages, load-more stays on at pageIndex 0 and 1 and turns off at 2. With
            // 0 pages the limit is -1, so it is off.
            swipeToLoadLayout.setEnableLoadMore(pageIndex < list.getTotalPages() - 1);
            if (LOAD_TYPE == REFRESH) {
                adapter.setDatas(list.getContent());
                swipeToLoadLayout.finishRefresh();
            } else {
                // Appending tells the adapter only the new range. For example, 20 rows plus 10 new
                // gives notifyItemRangeInserted(20, 10).
                int start = adapter.getDatas().size();
                adapter.getDatas().addAll(list.getContent());
                int end = adapter.getDatas().size();
                adapter.notifyItemRangeInserted(start, end - start);
                swipeToLoadLayout.finishLoadMore();
            }

            // The add container shows only when the list is empty, and the delete tip only when it
            // has rows.
            addContainer.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            tvDeleteFriendTip.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the pay screen retries the query.
        if (requestCode == REQUEST_PAY && resultCode == Activity.RESULT_OK) {
            locationQuery();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the guarded register in onCreateView, so no handlers run after the fragment
        // is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
