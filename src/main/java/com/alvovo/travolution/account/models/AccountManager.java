/*
 * Keeps the list of accounts the user has signed into and works with the app-wide active account
 * stored in Travolution. In addAccount and in setActiveAccount, two accounts count as the same
 * when their item ids are equal. The static methods reach the instance through
 * Travolution.getAccountManager(). makeLogout removes the active account's entry and promotes the
 * first remaining account that still has a logged user. setActiveAccount also copies the account's
 * domain into WebServiceURL.DOMAIN_NAME, so that shared value follows the active account.
 */
package com.alvovo.travolution.account.models;

import com.alvovo.base.http.WebServiceURL;
import com.alvovo.travolution.Travolution;
import com.alvovo.utility.CollectionUtility;

import java.util.ArrayList;
import java.util.List;

public class AccountManager {

    private List<Account> accounts = new ArrayList<>();


    public List<Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }

    /**
     * Duplicates are found by item id, as in setActiveAccount.
     */
    public boolean addAccount(Account account){
        // A list set to null through setAccounts is replaced by an empty one before the duplicate
        // check.
        if(accounts==null){
            accounts = new ArrayList<>();
        }
        boolean addToList = true;
        for (Account acc : accounts) {
            if (acc.getItemId().equals(account.getItemId())) {
                addToList = false;
                break;
            }
        }
        // Returns false for a duplicate; otherwise it returns the result of List.add, which is
        // true for an ArrayList.
        if(addToList)
            return accounts.add(account);
        else
            return false;
    }

    /**
     * The account becomes active first and is then appended if no entry has the same item id. With
     * no manager or no list, only the active account and the domain name change.
     */
    public static void setActiveAccount(Account account) {
        Travolution.setActiveAccount(account);
        boolean addToList = true;
        if(Travolution.getAccountManager()!=null && Travolution.getAccountManager().getAccounts()!=null) {

            //adding the active account in case it is not already in the list.
            for (Account acc : Travolution.getAccountManager().getAccounts()) {
                if (acc.getItemId().equals(account.getItemId())) {
                    addToList = false;
                    break;
                }
            }
            if(addToList) {
                Travolution.getAccountManager().getAccounts().add(account);
            }
        }
        // Dereferences the domain config, so the account must have one; its domain name goes into
        // a static field shared with WebServiceURL.
        WebServiceURL.DOMAIN_NAME = account.getDomainName().getDomainName();
    }

    /**
     * Returns the position of the active account matched by item id, or -1 when the list is null,
     * empty or has no match. For ids 'a$x' and 'b$y' with 'b$y' active, the result is 1. Both the
     * manager and the active account must be set.
     */
    public static int getActiveAccountIndex(){
        if(Travolution.getAccountManager().getAccounts()!=null && !Travolution.getAccountManager().getAccounts().isEmpty()){

            int accountIndex = 0;

            for(com.alvovo.travolution.account.models.Account account: Travolution.getAccountManager().getAccounts()){
                if(Travolution.getActiveAccount().getItemId().equals(account.getItemId())){
                    return accountIndex;
                }
                accountIndex++;
            }
        }
        return -1;
    }

    /**
     * Returns the first account in list order that has a logged user, or null when the list is
     * null or no account has one.
     */
    public Account getNextActiveAccount() {
        if(accounts==null){
            return null;
        } else {
            for(Account account: accounts){
                if(account.getLoggedUser()!=null){
                    return account;
                }
            }
        }
        return null;
    }

    public Account makeLogout(){

        Account currentActiveAccount = Travolution.getActiveAccount();

        // Removal only happens for an active account that has a logged user. An entry matches when
        // its domain equals the active one ignoring case and its user id is the same; if several
        // entries match, the last one found is removed.
        if(currentActiveAccount!=null && currentActiveAccount.getLoggedUser()!=null){
            int userIdToLogout = currentActiveAccount.getLoggedUser().getUserId();
            String domainName = currentActiveAccount.getDomainName().getDomainName();

            if(accounts!=null){
                Account accountToBeRemoved = null;
                for(Account account: accounts){
                    if(account.getDomainName()!=null && domainName!=null
                            && domainName.equalsIgnoreCase(account.getDomainName().getDomainName())
                            && account.getLoggedUser()!=null && userIdToLogout==account.getLoggedUser().getUserId()){
                        accountToBeRemoved = account;
                    }
                }
                if(accountToBeRemoved!=null){
                    accounts.remove(accountToBeRemoved);
                }
            }
            Travolution.setActiveAccount(null);
        }
        // Whether or not anything was removed, the first remaining account with a logged user
        // becomes active. If there is none, the active account is left as it is, which is null
        // after a removal.
        Account nextActiveAccount = getNextActiveAccount();
        if(nextActiveAccount!=null) {
            Travolution.setActiveAccount(nextActiveAccount);
        }
        return nextActiveAccount;
    }

    public boolean hasAccounts(){
        return !CollectionUtility.isCollectionNullOrEmpty(accounts);
    }
}
