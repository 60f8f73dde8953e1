/*
 * Static registry of vCard property scribes that the static block fills once, when the class
 * loads. register puts each scribe into three HashMaps, keyed by its upper-cased property name,
 * its property class and its qualified name, so a later scribe with an equal key replaces the
 * earlier one in that map. Instances hold only their own entries map, which starts empty.
 */
package unnamed;

import java.util.HashMap;

public final class VCardPropertyRegistry {
    /**
     * Keys are stored upper-cased, so name lookups must use upper case: "sort-string" is found
     * only as "SORT-STRING".
     */
    public static final HashMap nameIndex; // 如 "UID"
    /**
     * Keyed by each scribe's propertyClass.
     */
    public static final HashMap typeIndex;
    /**
     * Keyed by each scribe's qualifiedName.
     */
    public static final HashMap classIndex;
    public final HashMap entries = new HashMap(0);

    static {
        nameIndex = new HashMap();
        typeIndex = new HashMap();
        classIndex = new HashMap();
        // Every scribe below is created with a distinct property name, so nameIndex ends up with
        // one entry per register call.
        AddressScribe adrScribe = new AddressScribe(Address.class, "ADR");
        register(adrScribe);
        AgentScribe agentScribe = new AgentScribe(Agent.class, "AGENT");
        register(agentScribe);
        AnniversaryScribe anniversaryScribe = new AnniversaryScribe(Anniversary.class, "ANNIVERSARY");
        register(anniversaryScribe);
        BirthdayScribe bdayScribe = new BirthdayScribe(Birthday.class, "BDAY");
        register(bdayScribe);
        VCardPropertyScribe caladruriScribe = (VCardPropertyScribe) new CalendarRequestUriScribe(ObjectWrapper2.class, "CALADRURI");
        register(caladruriScribe);
        VCardPropertyScribe calUriScribe = (VCardPropertyScribe) new CalendarUriScribe(ObjectWrapper3.class, "CALURI");
        register(calUriScribe);
        CategoriesScribe categoriesScribe = new CategoriesScribe(Categories.class, "CATEGORIES");
        register(categoriesScribe);
        // ClassTitleScribe takes the name, an int and then the class; the same scribe class is
        // reused with 0 for CLASS and 1 for TITLE.
        ClassTitleScribe classScibe = new ClassTitleScribe("CLASS", 0, ObjectWrapper4.class);
        register(classScibe);
        ClientPidMapScribe clientPidMapScribe = new ClientPidMapScribe(ProcessUriKey.class, "CLIENTPIDMAP");
        register(clientPidMapScribe);
        // EmailRoleScribe is shared by EMAIL (0), ORG-DIRECTORY (1) and ROLE (2).
        EmailRoleScribe emailScribe = new EmailRoleScribe("EMAIL", 0, Email.class);
        register(emailScribe);
        VCardPropertyScribe fburlScribe = (VCardPropertyScribe) new FreeBusyUrlScribe(ObjectWrapper.class, "FBURL");
        register(fburlScribe);
        // FullNameNoteScribe is shared by FN (0), MAILER (1) and NOTE (2).
        FullNameNoteScribe fnScribe = new FullNameNoteScribe("FN", 0, ObjectHolder2.class);
        register(fnScribe);
        GenderScribe genderScribe = new GenderScribe(Gender.class, "GENDER");
        register(genderScribe);
        GeoScribe geoScribe = new GeoScribe(Geo.class, "GEO");
        register(geoScribe);
        ImppScribe imppScribe = new ImppScribe(Impp.class, "IMPP");
        register(imppScribe);
        KeyScribe keyScribe = new KeyScribe(KeyProperty.class, "KEY");
        register(keyScribe);
        // KindLabelScribe serves KIND with 0 and LABEL with 1.
        KindLabelScribe kindScribe = new KindLabelScribe("KIND", 0, Wrapper.class);
        register(kindScribe);
        KindLabelScribe labelScribe = new KindLabelScribe("LABEL", 1, WrappedThrowable.class);
        register(labelScribe);
        // The three-argument LanguageNameScribe constructor sets kind 0, so its createProperty
        // returns a ValueWrapper2.
        LanguageNameScribe langScribe = new LanguageNameScribe(ValueWrapper2.class, "LANG", TokenKind.LANGUAGE_TAG);
        register(langScribe);
        LogoScribe logoScribe = new LogoScribe(Logo.class, "LOGO");
        register(logoScribe);
        FullNameNoteScribe mailerScribe = new FullNameNoteScribe("MAILER", 1, Mailer.class);
        register(mailerScribe);
        // MemberProductScribe is shared by INTEREST (0), MEMBER (1) and PRODID (2).
        MemberProductScribe memberScribe = new MemberProductScribe("MEMBER", 1, Member.class);
        register(memberScribe);
        NicknameScribe nicknameScribe = new NicknameScribe(EmptyValueHolder.class, "NICKNAME");
        register(nicknameScribe);
        FullNameNoteScribe noteScribe = new FullNameNoteScribe("NOTE", 2, Note.class);
        register(noteScribe);
        OrganizationScribe orgScribe = new OrganizationScribe(Organization.class, "ORG");
        register(orgScribe);
        PhotoScribe photoScribe = new PhotoScribe(StringOrBytesInput.class, "PHOTO");
        register(photoScribe);
        MemberProductScribe prodIdScribe = new MemberProductScribe("PRODID", 2, WrappedObject.class);
        register(prodIdScribe);
        VCardPropertyScribe profileScribe = (VCardPropertyScribe) new ProfileScribe(VCardType.class, "PROFILE");
        register(profileScribe);
        RelatedScribe relatedScribe = new RelatedScribe(Related.class, "RELATED");
        register(relatedScribe);
        RevisionScribe revScribe = new RevisionScribe(Revision.class, "REV");
        register(revScribe);
        EmailRoleScribe roleScribe = new EmailRoleScribe("ROLE", 2, ObjectWrapper6.class);
        register(roleScribe);
        // SortStringHobbyScribe serves SORT-STRING with 1 and HOBBY with 0.
        SortStringHobbyScribe sortStringScribe = new SortStringHobbyScribe("SORT-STRING", 1, SortString.class);
        register(sortStringScribe);
        SoundScribe soundScribe = new SoundScribe(EncodedResource.class, "SOUND");
        register(soundScribe);
        // The two-argument constructor sets kind 1, so this scribe's createProperty returns a
        // DisplayName.
        LanguageNameScribe nameScribe = new LanguageNameScribe(DisplayName.class, "NAME");
        register(nameScribe);
        VCardPropertyScribe sourceScribe = (VCardPropertyScribe) new SourceScribe(Source.class, "SOURCE");
        register(sourceScribe);
        StructuredNameScribe nScribe = new StructuredNameScribe(StructuredName.class, "N");
        register(nScribe);
        TelephoneScribe telScribe = new TelephoneScribe(UriTextPayload.class, "TEL");
        register(telScribe);
        TimezoneScribe tzScribe = new TimezoneScribe(Timezone.class, "TZ");
        register(tzScribe);
        ClassTitleScribe titleScribe = new ClassTitleScribe("TITLE", 1, Title.class);
        register(titleScribe);
        VCardPropertyScribe uidScribe = (VCardPropertyScribe) new UidScribe(Uid.class, "UID");
        register(uidScribe);
        VCardPropertyScribe urlScribe = (VCardPropertyScribe) new UrlScribe(Url.class, "URL");
        register(urlScribe);
        XmlScribe xmlScribe = new XmlScribe(XmlProperty.class, "XML");
        register(xmlScribe);
        BirthplaceScribe birthPlaceScribe = new BirthplaceScribe(Birthplace.class, "BIRTHPLACE");
        register(birthPlaceScribe);
        DeathdateScribe deathDateScribe = new DeathdateScribe(Deathdate.class, "DEATHDATE");
        register(deathDateScribe);
        DeathPlaceScribe deathPlaceScribe = new DeathPlaceScribe(DeathPlace.class, "DEATHPLACE");
        register(deathPlaceScribe);
        VCardPropertyScribe expertiseScribe = (VCardPropertyScribe) new ExpertiseScribe(Expertise.class, "EXPERTISE");
        register(expertiseScribe);
        EmailRoleScribe orgDirectoryScribe = new EmailRoleScribe("ORG-DIRECTORY", 1, OrgDirectory.class);
        register(orgDirectoryScribe);
        MemberProductScribe interestScribe = new MemberProductScribe("INTEREST", 0, Interest.class);
        register(interestScribe);
        SortStringHobbyScribe hobbyScribe = new SortStringHobbyScribe("HOBBY", 0, ObjectWrapper5.class);
        register(hobbyScribe);
    }

    public VCardPropertyRegistry() {
        new HashMap(0);
        new HashMap(0);
    }

    /**
     * register is public, so it can add to the three shared maps after the static block too;
     * propertyName must be non-null because toUpperCase is called on it.
     */
    public static void register(VCardPropertyScribe<? extends ParamsMap> paramVCardPropertyScribe) {
        nameIndex.put(
                paramVCardPropertyScribe.propertyName.toUpperCase(),
                paramVCardPropertyScribe);
        // For example, the scribe named "ADR" is stored under "ADR" above, under its propertyClass
        // here and under its qualifiedName below.
        typeIndex.put(paramVCardPropertyScribe.propertyClass, paramVCardPropertyScribe);
        classIndex.put(paramVCardPropertyScribe.qualifiedName, paramVCardPropertyScribe);
    }
}
