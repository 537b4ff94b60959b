/*
 * Phone helpers: loading the bundled country code list from app assets, and formatting or masking
 * numbers with libphonenumber. Each method prints or logs its error and falls back instead of
 * throwing: null for the list, the original input for the string methods.
 */
package com.veltetro.profilemail.phone;

import android.text.TextUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.LogUtil;
import com.veltetro.profilemail.data.CountryCode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

public class PhoneUtils {

    public static List<CountryCode> loadCountryCodes() {
        InputStream is = null;
        try {
            is = BaseApplication.getApp().getAssets().open("country_code.json");

            // The buffer is sized from available() and filled by a single read; a size of 0 skips
            // parsing and ends in null.
            int size = is.available();
            if(size>0) {
                byte[] buffer = new byte[size];
                is.read(buffer);
                String json = new String(buffer, "UTF-8");
                if(!TextUtils.isEmpty(json)){
                    Type listType = new TypeToken<List<CountryCode>>() {}.getType();
                    return new Gson().fromJson(json, listType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return, so the asset stream is closed.
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    public static String formatInternational(String phone, String country) {
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // country is the default region used when phone has no leading plus sign; a parse
            // failure returns phone unchanged.
            Phonenumber.PhoneNumber pn = phoneUtil.parse(phone, country);

            return phoneUtil.format(pn, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return phone;
    }

    public static String maskPhoneNumber(String phoneNumber) {
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // With no default region, only numbers written with a leading plus and country code
            // parse; others fall to the catch and come back unchanged.
            Phonenumber.PhoneNumber pn = phoneUtil.parse(phoneNumber, null);
            // Built from a long, so any leading zero of the national number is not in this string.
            String national = pn.getNationalNumber() + "";
            String mask = "";
            // National number 2025550143 keeps 202, replaces indexes 3 to 6 with four stars and
            // keeps 143, giving +1 202****143; seven digits or fewer leave the mask empty, so only
            // the plus, country code and a space come back.
            if(national.length() > 7) {
                mask = national.substring(0, 3) + "****" + national.substring(7);
            }else {
                mask = "";
            }

            return "+" + pn.getCountryCode() + " " + mask;
        } catch (Exception e) {
            LogUtil.logErrorWithTrace(LogUtil.defaultTag, "", e);
        }

        return phoneNumber;
    }
}
