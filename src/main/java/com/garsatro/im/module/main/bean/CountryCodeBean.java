/*
 * Holds a code info String, a character String and an int mType, all set by the only constructor.
 */
package com.garsatro.im.module.main.bean;

public class CountryCodeBean {

    public String codeInfo;
    public String character;
    public int mType ;

    /**
     * The argument order is (mType, codeInfo, character). Swapping the two Strings at a call site
     * still compiles without warning.
     */
    public CountryCodeBean(int mType, String codeInfo, String character){
        this.codeInfo = codeInfo;
        this.mType = mType;
        this.character = character;
    }

    public String getCharacter() {
        return character;
    }

    public String getCodeInfo() {
        return codeInfo;
    }

    public int getmType() {
        return mType;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public void setCodeInfo(String codeInfo) {
        this.codeInfo = codeInfo;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }
}
