/*
 * Builds one model-property record from JSON text and holds its fields behind plain getters and
 * setters. The constructor parses the string once, then for each known upper-case key that is
 * present calls the matching setter, turning text-like values into strings with toString and
 * casting number-like ones to Integer. Keys that are absent leave their field at the Java default,
 * null or 0. The class is Serializable, so instances can be put into an Intent or Bundle, and
 * toString prints every field.
 */
package com.quarilia.mit_atrade.trade.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * There is no declared serialVersionUID, so the JVM computes one from the class shape, and
 * renaming or adding fields changes it.
 */
public class ModelProperty implements Serializable {
    /**
     * String fields stay null when their JSON key is missing or the input does not parse.
     */
    private String modelId;
    private String modelName;
    private String sysCode;
    private String mProId;
    private String proId;
    /**
     * Int fields stay 0 when their key is missing, and are filled only from JSON values that are
     * Integer objects; see the casts in the constructor.
     */
    private int disPOrder;
    private int mGId;
    private String mGName;
    private int mGOrder;
    private String proName;
    private String mProType;
    private int fProId;
    private String proCode;
    private int valueType;
    private int inputType;
    private String note;
    private String refName;
    private String proModel;
    private int fieldLength;
    private int scale;
    private String defaultValue;
    private String prompMsg;
    private int checkFlag;
    private String minValue;
    private String maxValue;
    private String gbValue;
    private String checkMethod;
    private String extRef;
    private int showLength;
    private  int  isMust;
    private int  isDel;

    /**
     * Parses t as a JSON object; each key is optional and checked with has before it is read, so a
     * partial object leaves the other fields at their defaults.
     */
    public ModelProperty(String t) {
        try {
            // Malformed or empty text makes this throw JSONException, which is caught below, so
            // the object is returned with every field at its default.
            JSONObject jo = new JSONObject(t);
            if (jo.has("MODELID")) {
                // get(...).toString() accepts any JSON type: a number 12 becomes "12", and a JSON
                // null becomes the text "null" rather than a Java null.
                setModelId(jo.get("MODELID").toString());
            }
            if (jo.has("MODELNAME")) {
                setModelName(jo.get("MODELNAME").toString());
            }
            if (jo.has("SYSCODE")) {
                setSysCode(jo.get("SYSCODE").toString());
            }
            // MPROID and PROID are read as strings even when the JSON holds them as numbers, while
            // FPROID and MGID must be Integers.
            if (jo.has("MPROID")) {
                setmProId(jo.get("MPROID").toString());
            }
            if (jo.has("PROID")) {
                setProId(jo.get("PROID").toString());
            }
            if (jo.has("DISPORDER")) {
                // The cast needs the value to be an Integer; a quoted number such as "5", a
                // decimal, a JSON null or a value too large for int is not, and throws
                // ClassCastException, which the JSONException handler does not catch.
                setDisPOrder((Integer) jo.get("DISPORDER"));
            }
            if (jo.has("MGID")) {
                setmGId((Integer) jo.get("MGID"));
            }
            if (jo.has("MGNAME")) {
                setmGName(jo.get("MGNAME").toString());
            }
            // The key is MG_ORDER with an underscore, unlike MGID and MGNAME.
            if (jo.has("MG_ORDER")) {
                setmGOrder((Integer) jo.get("MG_ORDER"));
            }
            if (jo.has("PRONAME")) {
                setProName(jo.get("PRONAME").toString());
            }
            if (jo.has("MPROTYPE")) {
                setmProType(jo.get("MPROTYPE").toString());
            }
            if (jo.has("FPROID")) {
                setfProId((Integer) jo.get("FPROID"));
            }
            if (jo.has("PROCODE")) {
                setProCode(jo.get("PROCODE").toString());
            }
            if (jo.has("VALUETYPE")) {
                // VALUETYPE, INPUTTYPE, FIELDLENGTH, SCALE and the other int keys use the same
                // Integer cast, so each has the same precondition.
                setValueType((Integer) jo.get("VALUETYPE"));
            }
            if (jo.has("INPUTTYPE")) {
                setInputType((Integer) jo.get("INPUTTYPE"));
            }
            if (jo.has("NOTE")) {
                setNote(jo.get("NOTE").toString());
            }
            if (jo.has("REFNAME")) {
                setRefName(jo.get("REFNAME").toString());
            }
            if (jo.has("PROMODEL")) {
                setProModel(jo.get("PROMODEL").toString());
            }
            if (jo.has("FIELDLENGTH")) {
                setFieldLength((Integer) jo.get("FIELDLENGTH"));
            }
            if (jo.has("SCALE")) {
                setScale((Integer) jo.get("SCALE"));
            }
            if (jo.has("DEFAULTVALUE")) {
                setDefaultValue(jo.get("DEFAULTVALUE").toString());
            }
            // The JSON key is PROMPTMSG, while the field and setter are spelled prompMsg.
            if (jo.has("PROMPTMSG")) {
                setPrompMsg(jo.get("PROMPTMSG").toString());
            }
            if (jo.has("CHECKFLAG")) {
                setCheckFlag((Integer) jo.get("CHECKFLAG"));
            }
            if (jo.has("MINVALUE")) {
                setMinValue(jo.get("MINVALUE").toString());
            }
            // The minimum is read from MINVALUE but the maximum from MAX_VALUE; both are kept as
            // strings, so any numeric comparison must parse them first.
            if (jo.has("MAX_VALUE")) {
                setMaxValue(jo.get("MAX_VALUE").toString());
            }
            if (jo.has("GBVALUE")) {
                setGbValue(jo.get("GBVALUE").toString());
            }
            if (jo.has("CHECKMETHOD")) {
                setCheckMethod(jo.get("CHECKMETHOD").toString());
            }
            if (jo.has("EXTREF")) {
                setExtRef(jo.get("EXTREF").toString());
            }
            if (jo.has("SHOWLENGTH")) {
                setShowLength((Integer) jo.get("SHOWLENGTH"));
            }
            // ISMUST and ISDEL are stored as raw ints; nothing here limits them to particular
            // values.
            if (jo.has("ISMUST")) {
                setIsMust((Integer) jo.get("ISMUST"));
            }
            if (jo.has("ISDEL")) {
                setIsDel((Integer) jo.get("ISDEL"));
            }

        } catch (JSONException e) {
            // Only the stack trace is printed; the caller gets a normally built object and can
            // tell that parsing failed only by finding fields still at their defaults.
            e.printStackTrace();
        }
    }

    /**
     * Getters return the stored value with no conversion or null check.
     */
    public int getCheckFlag() {
        return checkFlag;
    }

    public String getCheckMethod() {
        return checkMethod;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public int getDisPOrder() {
        return disPOrder;
    }

    public String getExtRef() {
        return extRef;
    }

    public int getFieldLength() {
        return fieldLength;
    }

    public String getGbValue() {
        return gbValue;
    }

    public int getInputType() {
        return inputType;
    }

    public int getIsDel() {
        return isDel;
    }

    public int getIsMust() {
        return isMust;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public String getMinValue() {
        return minValue;
    }

    public String getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public String getNote() {
        return note;
    }

    public String getProCode() {
        return proCode;
    }

    public String getProId() {
        return proId;
    }

    public String getProModel() {
        return proModel;
    }

    public String getProName() {
        return proName;
    }

    public String getPrompMsg() {
        return prompMsg;
    }

    public String getRefName() {
        return refName;
    }

    public int getScale() {
        return scale;
    }

    public int getShowLength() {
        return showLength;
    }

    public String getSysCode() {
        return sysCode;
    }

    public int getValueType() {
        return valueType;
    }

    public int getfProId() {
        return fProId;
    }

    public int getmGId() {
        return mGId;
    }

    public String getmGName() {
        return mGName;
    }

    public int getmGOrder() {
        return mGOrder;
    }

    public String getmProId() {
        return mProId;
    }

    public String getmProType() {
        return mProType;
    }

    /**
     * Setters store their argument without checks; the constructor goes through them, so any check
     * added here also runs during JSON parsing.
     */
    public void setCheckFlag(int checkFlag) {
        this.checkFlag = checkFlag;
    }

    public void setCheckMethod(String checkMethod) {
        this.checkMethod = checkMethod;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDisPOrder(int disPOrder) {
        this.disPOrder = disPOrder;
    }

    public void setExtRef(String extRef) {
        this.extRef = extRef;
    }

    public void setFieldLength(int fieldLength) {
        this.fieldLength = fieldLength;
    }

    public void setGbValue(String gbValue) {
        this.gbValue = gbValue;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public void setIsMust(int isMust) {
        this.isMust = isMust;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public void setProModel(String proModel) {
        this.proModel = proModel;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public void setPrompMsg(String prompMsg) {
        this.prompMsg = prompMsg;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setShowLength(int showLength) {
        this.showLength = showLength;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public void setfProId(int fProId) {
        this.fProId = fProId;
    }

    public void setmGId(int mGId) {
        this.mGId = mGId;
    }

    public void setmGName(String mGName) {
        this.mGName = mGName;
    }

    public void setmGOrder(int mGOrder) {
        this.mGOrder = mGOrder;
    }

    public void setmProId(String mProId) {
        this.mProId = mProId;
    }

    public void setmProType(String mProType) {
        this.mProType = mProType;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and ints are not; a Java null string and a JSON
        // null stored as the text "null" both print as 'null', so the output cannot tell them
        // apart.
        return "ModelProperty{modelId='" + modelId + "', modelName='" + modelName + "', sysCode='" + sysCode
                + "', mProId='" + mProId + "', proId='" + proId + "', disPOrder=" + disPOrder + ", mGId=" + mGId
                + ", mGName='" + mGName + "', mGOrder=" + mGOrder + ", proName='" + proName + "', mProType='" + mProType
                + "', fProId=" + fProId + ", proCode='" + proCode + "', valueType=" + valueType + ", inputType="
                + inputType + ", note='" + note + "', refName='" + refName + "', proModel='" + proModel
                + "', fieldLength=" + fieldLength + ", scale=" + scale + ", defaultValue='" + defaultValue
                + "', prompMsg='" + prompMsg + "', checkFlag=" + checkFlag + ", minValue='" + minValue + "', maxValue='"
                + maxValue + "', gbValue='" + gbValue + "', checkMethod='" + checkMethod + "', extRef='" + extRef
                + "', showLength=" + showLength + ", isMust=" + isMust + ", isDel=" + isDel + "}";
    }
}
