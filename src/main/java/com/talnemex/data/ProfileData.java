/*
 * Holds one user profile read-only. The fields are private, there are no setters or constructor
 * arguments, and every getter returns its field unchanged. Absent values therefore reach callers
 * as null or false, unlike the empty-string defaults in CountryData.
 */
package com.talnemex.data;

public class ProfileData {
    /**
     * Booleans default to false, so a profile whose flags were never set reads as not the account
     * creator, without ads, and not a kids profile.
     */
    private boolean account_creator;
    private boolean ads;
    private String allowed_content;
    private AvatarData avatar;
    private String birthdate;
    private String gender;
    private String id;
    private boolean kids;
    private ProfileMetadata metadata;
    private String name;
    private String tracking_id;
    private String username;

    public String getAllowedContent() {
        return this.allowed_content;
    }

    public AvatarData getAvatar() {
        return this.avatar;
    }

    public String getBirthdate() {
        return this.birthdate;
    }

    public String getGender() {
        return this.gender;
    }

    public String getId() {
        return this.id;
    }

    public ProfileMetadata getMetadata() {
        return this.metadata;
    }

    public String getName() {
        return this.name;
    }

    public String getTrackingId() {
        return this.tracking_id;
    }

    public String getUsername() {
        return this.username;
    }

    public boolean isAccountCreator() {
        return this.account_creator;
    }

    public boolean isAdsEnabled() {
        return this.ads;
    }

    public boolean isKids() {
        return this.kids;
    }
}
