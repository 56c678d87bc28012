/*
 * Holds the outcome of one authentication attempt in public fields that callers fill through
 * setter-style methods. Each method overwrites the operator, code, message and some related
 * values. Several of them also return whether the stored result counts as success, so one call
 * both records and checks a result. hasValidCode classifies the stored code per operator. toJson,
 * toString and describe render whatever the setters last stored.
 */
package cn.jiguang.verifysdk.core;

import android.text.TextUtils;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import com.garnerix.camera.impl.DrmProvider;
import text.TextBuilders;

public class AuthResponse {
  public long birth;
  
  public String authType;
  
  /**
   * Starts at -1, which is neither CM's success code 103000 nor CT's 0, so an untouched instance
   * never reads as successful.
   */
  public int resultCode = -1;
  
  public String resultMsg;
  
  public String supplier;
  
  public String authOperator;
  
  public String token;
  
  public String traceId;
  
  public String operator;
  
  public String mobile;
  
  public String gwAuth;
  
  public AuthResponse(String op) {
    this.authOperator = op;
  }
  
  /**
   * For authOperator CT, code 0 and message ok, this builds [CT,（0) and then passes ok and the
   * closing bracket to TextBuilders. The opening parenthesis is full-width.
   */
  public String describe() {
    StringBuilder builder = TextBuilders.newBuilderWith("[")
      .append(this.authOperator)
      .append(",（")
      .append(this.resultCode)
      .append(")");
    return TextBuilders.appendTwoToString(builder, this.resultMsg, "]");
  }
  
  /**
   * index is written exactly as given. A JSONException from put is only printed, so a partly
   * filled object can still be returned.
   */
  public JSONObject toJson(int index) {
    JSONObject jSONObject = new JSONObject();
    try {
      jSONObject.put("supplier", this.supplier);
      jSONObject.put("index", index);
      jSONObject.put("authOperator", this.authOperator);
      jSONObject.put("resultCode", this.resultCode);
      jSONObject.put("resultMsg", this.resultMsg);
      jSONObject.put("operator", this.operator);
      // For CM, authType is always added, and traceId only when the code is not 103000.
      if ("CM".equals(this.authOperator)) {
        jSONObject.put("authType", this.authType);
        if (this.resultCode != 103000)
          jSONObject.put("traceId", this.traceId); 
      } 
      // Any operator gets traceId when it is non-empty, so a CM success with a traceId still
      // includes it. A repeated put replaces the earlier value, so the key appears at most once.
      if (!TextUtils.isEmpty(this.traceId))
        jSONObject.put("traceId", this.traceId); 
    } catch (JSONException e) {
      e.printStackTrace();
    } 
    return jSONObject;
  }
  
  /**
   * Unlike updateCmFull, this leaves traceId unchanged.
   */
  public void updateCmShort(int code, String token, String operator, String msg, String authType) {
    this.authOperator = "CM";
    this.resultCode = code;
    this.token = token;
    this.operator = operator;
    this.resultMsg = msg;
    this.authType = authType;
  }
  
  public void updateCmFull(int code, String token, String operator, String msg, String traceId, String authType) {
    this.authOperator = "CM";
    this.resultCode = code;
    this.token = token;
    this.operator = operator;
    this.resultMsg = msg;
    this.traceId = traceId;
    this.authType = authType;
  }
  
  /**
   * Writes the same value to both authOperator and operator. Token and traceId are left unchanged.
   */
  public void setOperatorResult(String operator, int code, String msg, String authType) {
    this.authOperator = operator;
    this.operator = operator;
    this.resultCode = code;
    this.resultMsg = msg;
    this.authType = authType;
  }
  
  /**
   * Does the same as updateResult. Operator, mobile and authType are left unchanged.
   */
  public void setResult(String operator, int code, String msg, String token, String traceId) {
    this.authOperator = operator;
    this.resultCode = code;
    this.resultMsg = msg;
    this.token = token;
    this.traceId = traceId;
  }
  
  /**
   * Does the same as updateResultWithMobile.
   */
  public void setResultWithMobile(String operator, int code, String msg, String token, String mobile, String traceId) {
    this.authOperator = operator;
    this.resultCode = code;
    this.resultMsg = msg;
    this.token = token;
    this.mobile = mobile;
    this.traceId = traceId;
  }
  
  /**
   * Reports success only for code 103000. Token and operator keep their earlier values.
   */
  public boolean isCmSuccess(int code, String msg, String mobile) {
    this.authOperator = "CM";
    this.resultCode = code;
    this.resultMsg = msg;
    this.mobile = mobile;
    return (code == 103000);
  }
  
  /**
   * Success needs all three conditions. For example, code 0 with operator CU stores the fields but
   * returns false.
   */
  public boolean isCtSuccess(int code, String token, String msg, String operator) {
    this.authOperator = "CT";
    this.resultCode = code;
    this.resultMsg = msg;
    this.operator = operator;
    this.token = token;
    return (code == 0 && "CT".equals(operator) && !TextUtils.isEmpty(token));
  }
  
  /**
   * Success is judged on the operator2 argument, not on the fallback applied below. So an empty
   * operator2 returns false even though this.operator takes operator.
   */
  public boolean checkCtResult(String operator, int code, String msg, String token, String mobile, String operator2, String gwAuth) {
    this.authOperator = operator;
    this.resultCode = code;
    this.resultMsg = msg;
    this.token = token;
    this.mobile = mobile;
    this.operator = operator2;
    this.gwAuth = gwAuth;
    if (TextUtils.isEmpty(operator2))
      this.operator = operator; 
    return (code == 0 && "CT".equals(operator2) && !TextUtils.isEmpty(token));
  }
  
  public void updateResult(String operator, int code, String msg, String token, String traceId) {
    this.authOperator = operator;
    this.resultCode = code;
    this.resultMsg = msg;
    this.token = token;
    this.traceId = traceId;
  }
  
  public void updateResultWithMobile(String operator, int code, String msg, String token, String mobile, String traceId) {
    this.authOperator = operator;
    this.resultCode = code;
    this.resultMsg = msg;
    this.token = token;
    this.mobile = mobile;
    this.traceId = traceId;
  }
  
  // True for the per-operator result codes listed below, or 2006 for any operator.
  public boolean hasValidCode() {
    // A null or empty authOperator returns false. Any operator not listed falls out of the switch
    // to false.
    if (TextUtils.isEmpty(this.authOperator))
      return false; 
    String str2 = this.authOperator;
    boolean bool = false;
    Objects.requireNonNull(str2);
    switch (str2) {
      case "CT":
        return (this.resultCode == 1 || this.resultCode == 2006);
      case "CM":
        return (this.resultCode == 103119 || this.resultCode == 103101 || this.resultCode == 2006);
      case "CU":
        return (this.resultCode == -20005 || this.resultCode == 2006);
    } 
    return bool;
  }
  
  // The operator argument is ignored; the current authOperator is kept.
  public void setResultKeepOperator(String operator, int code, String msg, String token, String traceId) {
    this.authOperator = this.authOperator;
    this.resultCode = code;
    this.resultMsg = msg;
    this.token = token;
    this.traceId = traceId;
  }
  
  /**
   * The literal labels open a quote after each text field. appendWithChar receives the closing
   * quote and the next label, and birth comes last, unquoted.
   */
  @Override
  public String toString() {
    StringBuilder builder = TextBuilders.newBuilderWith("AuthResponse{authOperator='");
    DrmProvider.appendWithChar(builder, this.authOperator, '\'', ", resultCode=");
    builder.append(this.resultCode);
    builder.append(", resultMsg='");
    DrmProvider.appendWithChar(builder, this.resultMsg, '\'', ", token='");
    DrmProvider.appendWithChar(builder, this.token, '\'', ", operator='");
    DrmProvider.appendWithChar(builder, this.operator, '\'', ", traceId='");
    DrmProvider.appendWithChar(builder, this.traceId, '\'', ", authType='");
    DrmProvider.appendWithChar(builder, this.authType, '\'', ", mobile='");
    DrmProvider.appendWithChar(builder, this.mobile, '\'', ", gwAuth='");
    DrmProvider.appendWithChar(builder, this.gwAuth, '\'', ", birth=");
    return builder.append(this.birth).append('}').toString();
  }
}
