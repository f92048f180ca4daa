/*
 * Holds JMS destination name constants; each value is the same text as its field name.
 */
package uz.devops.config;

public final class JmsDestinations {

    public static final String USER_PARTNER_CARDS = "USER_PARTNER_CARDS";
    public static final String ACTIVE_USER_PARTNER = "ACTIVE_USER_PARTNER";
    public static final String USER_PARTNER_RELS = "USER_PARTNER_RELS";
}
