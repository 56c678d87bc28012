package cn.com.chinatelecom.account.api.network;

import android.net.Network;

/**
 * This is the outcome of acquiring the cellular network. The holder's completed flag decides which
 * of these runs first.
 */
public interface RequestCallback2 {

    /**
     * 网络请求成功
     * @param network
     * @param costTimeMillis, 获取网络耗时
     */
    void onNetworkAvailable(Network network, long costTimeMillis);

    /**
     * 网络请求失败
     * @param costTimeMillis
     */
    void onNetworkError(long costTimeMillis);

    /**
     * 获取网络连接超时，无法连接到目标网络
     */
    void onNetworkTimeout();
}
