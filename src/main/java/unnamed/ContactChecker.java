package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.response.CheckPhoneBean;
import com.garsatro.im.module.main.bean.AddressBookBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactChecker implements ApiCall<ResponseDataBean>
{
    public static final String[] PROJECTION = new String[] {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

    public Context context;
    public ArrayList<String> names = new ArrayList<>();
    public ArrayList<String> phones = new ArrayList<>();
    public Map<String, String> nameByPhone = new HashMap<>();

    public ContactChecker(Context context)
    {
        this.context = context;
    }

    @Override
    public ResponseDataBean call()
    {
        return checkContacts();
    }

    /**
     * Device contacts are read before the SIM lists. For a number found in both, the first name
     * seen is kept, so the device contact name wins.
     */
    public final ResponseDataBean checkContacts()
    {
        nameByPhone.clear();
        readPhoneContacts();
        readUriContacts("content://icc/adn");
        readUriContacts("content://sim/adn");
        String aesKey = UserPrefs.getAesKey();
        // Without any numbers no request is sent and null is returned.
        if (phones != null && phones.size() > 0)
        {
            // ArrayList.toString gives "[a, b]", so stripping the brackets leaves a comma-space
            // list. For example, ["123", "4 56"] becomes "123, 4 56".
            String phoneNumbers = phones.toString().replace("[", "").replace("]", "");
            ResponseDataBean response= new CheckPhoneRequest(phoneNumbers, UserPrefs.getToken(), aesKey).call();
            if (response != null){
                List<CheckPhoneBean> data = (List<CheckPhoneBean>)response.getData();
                if (data != null){
                    List<AddressBookBean> addressBookBeanList = new ArrayList<>();
                    for (CheckPhoneBean checkPhoneBean : data){
                        // Entries for the current user are left out.
                        if (checkPhoneBean.getUid() == UserPrefs.getUid())
                            continue;
                        AddressBookBean addressBookBean = new AddressBookBean();
                        addressBookBean.setUid(checkPhoneBean.getUid());
                        // Spaces are stripped so the phone matches the space-free keys of
                        // nameByPhone.
                        String phone = checkPhoneBean.getPhone().replaceAll(" ", "");
                        addressBookBean.setName(nameByPhone.get(phone));
                        addressBookBean.setNickname(checkPhoneBean.getNickname());
                        addressBookBean.setPhone(checkPhoneBean.getPhone());
                        addressBookBean.setIsFriend(checkPhoneBean.getIffriend());
                        addressBookBean.setIsRegister(checkPhoneBean.getIfreg());
                        addressBookBeanList.add(addressBookBean);
                    }
                    response.setData(addressBookBeanList);
                }
            }
            return response;
        }
        return null;
    }

    public final void readPhoneContacts()
    {
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, null);
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                String number = cursor.getString(1);
                if (TextUtils.isEmpty(number))
                {
                    continue;
                }
                String contactName = cursor.getString(0);
                String phone = number.replaceAll(" ", "");
                // Numbers are compared with spaces removed; a later duplicate adds no name or
                // phone, but the raw number with its spaces is what gets sent.
                if (!nameByPhone.containsKey(phone))
                {
                    nameByPhone.put(phone,contactName);
                    names.add(contactName);
                    phones.add(number);
                }
                LogUtil.warnWithTag("CheckContactPhoneService", "contact_name = " + contactName + ",contact_phone = " + number);
            }
            cursor.close();
        }
    }

    /**
     * Reads a SIM contact URI with the same projection; a null cursor adds nothing.
     */
    public final void readUriContacts(String uri)
    {
        Cursor cursor = context.getContentResolver().query(Uri.parse(uri), PROJECTION, null, null, null);
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                String number = cursor.getString(1);
                if (TextUtils.isEmpty(number)) {continue;}
                String contactName = cursor.getString(0);
                String phone = number.replaceAll(" ", "");
                if (!nameByPhone.containsKey(phone))
                {
                    names.add(contactName);
                    phones.add(number);
                    nameByPhone.put(phone,contactName);
                }
            }
            cursor.close();
        }
    }
}
