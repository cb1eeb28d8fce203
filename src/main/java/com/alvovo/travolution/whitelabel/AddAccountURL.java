package com.alvovo.travolution.whitelabel;

/**
 * Each constant pairs a serial, a display name and a host given without a scheme.
 */
public enum AddAccountURL{
    VAPT_ALVOVO(1, "VAPT", "vapt.company.example"),
    LOCAL_ALVOVO(1, "LOCAL", "10.0.10.180");

    private int serial;
    private String accountName;
    private String accountURL;

    private AddAccountURL(int serial, String accountName, String accountURL) {
        this.serial = serial;
        this.accountName = accountName;
        this.accountURL = accountURL;
    }

    public int getSerial() {
        return serial;
    }

    public String getAccountName() {
        return accountName;
    }

    /**
     * The system property "base_domain_name" when set (a run on this machine), else the host
     * above.
     */
    public String getAccountURL() {
        return System.getProperty("base_domain_name", accountURL);
    }
}
