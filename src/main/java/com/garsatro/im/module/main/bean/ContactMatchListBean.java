/*
 * Groups an int mType with an AddressBookBean and a character String. The only constructor sets
 * all three, so no empty instance can be created.
 */
package com.garsatro.im.module.main.bean;

public class ContactMatchListBean {

    public int mType ;
    public AddressBookBean addressBookBean;
    public String character;

    /**
     * Arguments arrive as (mType, bean, characte) and are assigned in a different order; each
     * still goes to its own field.
     */
    public ContactMatchListBean(int mType, AddressBookBean bean, String characte){
        this.addressBookBean = bean;
        this.character = characte;
        this.mType = mType;
    }

    public AddressBookBean getAddressBookBean() {
        return addressBookBean;
    }

    public String getCharacter() {
        return character;
    }

    public int getmType() {
        return mType;
    }

    public void setAddressBookBean(AddressBookBean addressBookBean) {
        this.addressBookBean = addressBookBean;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }
}
