/*
 * Drives the phone-verification and code-login steps. Each method calls one ApiService endpoint
 * through the shared request extension and reports back to the SendCodeView held by BasePresenter.
 * login and sendSmsCode show a loading state first and hide it on both success and failure.
 * captchaVerify and sendCaptcha pass only a success callback.
 */
package com.garnerix.user.mvp

import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.presenter.BasePresenter
import com.garnerix.base.presenter.view.SendCodeView
import com.garnerix.user.data.protocal.SendSmsCodeReq
import com.garnerix.user.data.protocal.loginReq
import com.garnerix.user.service.ApiService
import com.google.gson.JsonObject

class SendSmsCodePresenter : BasePresenter<SendCodeView>() {
    /**
     * Created once per presenter from NetWork's single instance.
     */
    private val apiService: ApiService = NetWork.getInstance().createService(ApiService::class.java)

    /**
     * Builds the body by hand as a JSON object with phone and captcha keys; on success it returns
     * those same two inputs to the view.
     */
    fun captchaVerify(phone: String, captcha: String) {
        val json = JsonObject()
        json.addProperty("phone", phone)
        json.addProperty("captcha", captcha)
        apiService.verifyRegisterCaptcha(json.toString().toJsonRequestBody()).request(
            onSuccess = {
                view.showCodeResult(phone, captcha)
            },
        )

    }

    fun login(phoneNumber: String, s: String) {
        view.showLoading()
        apiService.loginWithCode(loginReq(phoneNumber, s)).request(
            onSuccess = {
                view.hideLoading()
                view.showUserInfo(userInfo = it.data)
            }, onFailure = {
                view.hideLoading()
                view.showMessage("")
            }
        )
    }

    /**
     * Puts the phone number in the URL path of a GET, whereas sendSmsCode posts a SendSmsCodeReq
     * body to a different endpoint; both re-enable the send-code control on success.
     */
    fun sendCaptcha(phone: String) {
        apiService.sendCaptchaSms(phone).request(
            onSuccess = {
                view.setSendCodeEnabled(true)
            },
        )
    }

    fun sendSmsCode(mobile: String) {
        view.showLoading()
        apiService.requestSmsCaptcha(SendSmsCodeReq(mobile)).request(
            onSuccess = {
                view.hideLoading()
                view.setSendCodeEnabled(true)
            }, onFailure = {
                view.hideLoading()
            }
        )
    }


}
