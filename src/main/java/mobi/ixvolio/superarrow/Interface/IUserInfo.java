/*
 * Read-only view of a user's numeric id, username, token and an int new-user flag.
 */
package mobi.ixvolio.superarrow.Interface;

public interface IUserInfo {
    long getId();

    String getUsername();

    String getUserToken();

    int getIsNew();
}
