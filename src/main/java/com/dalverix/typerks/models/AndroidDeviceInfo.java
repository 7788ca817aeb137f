/*
 * Holds twelve string fields that describe the app and the device, and makes them serializable
 * with kotlinx.serialization under snake_case element names. The nested $serializer owns a
 * descriptor in which all twelve elements are optional. serialize wraps writeSelf in one
 * structure. deserialize reads elements either in sequence or by index, marks each element it
 * reads as one bit of a mask, and passes that mask to the seen1 constructor, which gives every
 * unread field its default. Defaults are null for six fields, "Android" for os,
 * Build.VERSION.RELEASE for osVersion and deviceVersion, Build.MODEL for deviceModel and name, and
 * a fixed literal for softwareVersion. The same defaults are written out in writeSelf, the seen1
 * constructor and the mask constructor, so a change must be made in all three.
 */
package com.dalverix.typerks.models;

import android.os.Build;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Serializable
public final class AndroidDeviceInfo {
    public static final Companion Companion = new Companion(null);
    /**
     * Static entry point that returns the single $serializer.INSTANCE by way of the companion.
     */
    public static KSerializer<AndroidDeviceInfo> serializer() { return Companion.serializer(); }

    /**
     * In declaration order the fields are elements 0 to 11, and element n uses bit 1 << n in both
     * bitmask constructors and in deserialize; for example softwareVersion is element 7 and bit
     * 128. This field is written under the name software_name, and applicationId under
     * software_identifier.
     */
    private String applicationName;
    private String applicationId;
    private String os;
    private String osVersion;
    private String deviceType;
    private String deviceModel;
    private String deviceVersion;
    private String softwareVersion;
    private String name;
    private String programName;
    private String locationTimeZone;
    /**
     * Written under the element name firebase_push_token.
     */
    private String pushToken;

    /**
     * Mask 4095 is 2^12 - 1, with bits 0 to 11 all set, so every null passed here is replaced by
     * its field's default: six nulls, "Android", the release string twice, the model twice and the
     * fixed software version.
     */
    public AndroidDeviceInfo() {
        this(null,null,null,null,
                null,null,null,
                null,null,null,
                null,null, 4095, null);
    }

    /**
     * Stores each argument exactly as given, with no defaults and no null checks; the no-argument
     * and mask constructors both end up here.
     */
    public AndroidDeviceInfo(String applicationName, String applicationId, String os, String osVersion, String deviceType, String deviceModel, String deviceVersion, String softwareVersion, String name, String programName, String locationTimeZone, String pushToken) {
        this.applicationName = applicationName;
        this.applicationId = applicationId;
        this.os = os;
        this.osVersion = osVersion;
        this.deviceType = deviceType;
        this.deviceModel = deviceModel;
        this.deviceVersion = deviceVersion;
        this.softwareVersion = softwareVersion;
        this.name = name;
        this.programName = programName;
        this.locationTimeZone = locationTimeZone;
        this.pushToken = pushToken;
    }

    /**
     * The public constructor takes a DefaultConstructorMarker only to reach the private one; the
     * static Companion field passes null.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Every call returns the same shared serializer instance.
         */
        public final KSerializer<AndroidDeviceInfo> serializer() {
            return AndroidDeviceInfo.$serializer.INSTANCE;
        }
    }

    // Writes a field only if it differs from its default or the format asks for defaults.
    public static final void writeSelf(AndroidDeviceInfo self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // A null argument fails here, before any element is written.
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");

        // shouldEncode is set back to true before each field that uses it, so an earlier false
        // never carries over to a later field.
        boolean shouldEncode = true;

        // For the nullable fields the default is null, so a null value is left out unless the
        // format asks for defaults.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || self.applicationName != null) {
            output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, self.applicationName);

        }

        if (output.shouldEncodeElementDefault(serialDesc, 1) || self.applicationId != null) {
            output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, self.applicationId);

        }

        // Example: with os equal to "Android" and a format that skips defaults, element 2 is not
        // written, and decoding then gives os "Android" again through the seen1 constructor.
        if (output.shouldEncodeElementDefault(serialDesc, 2) || !Intrinsics.areEqual(self.os, "Android")) {
            output.encodeStringElement(serialDesc, 2, self.os);

        }

        shouldEncode = true;

        // shouldEncode becomes false only when the format skips defaults and osVersion equals the
        // release of the device doing the encoding; the decoding side then fills in its own
        // Build.VERSION.RELEASE, which may differ.
        if (!(output.shouldEncodeElementDefault(serialDesc, 3) || !Intrinsics.areEqual(self.osVersion, Build.VERSION.RELEASE))) {
            shouldEncode = false;
        }

        if (shouldEncode) {
            output.encodeStringElement(serialDesc, 3, self.osVersion);

        }

        if (output.shouldEncodeElementDefault(serialDesc, 4) || self.deviceType != null) {
            output.encodeNullableSerializableElement(serialDesc, 4, StringSerializer.INSTANCE, self.deviceType);

        }

        shouldEncode = true;

        // Same rule as osVersion, but measured against Build.MODEL of the encoding device.
        if (!(output.shouldEncodeElementDefault(serialDesc, 5) || !Intrinsics.areEqual(self.deviceModel, Build.MODEL))) {
            shouldEncode = false;
        }

        if (shouldEncode) {
            output.encodeStringElement(serialDesc, 5, self.deviceModel);

        }

        shouldEncode = true;

        // deviceVersion shares its default, Build.VERSION.RELEASE, with osVersion, so both are
        // left out together when they hold that value.
        if (!(output.shouldEncodeElementDefault(serialDesc, 6) || !Intrinsics.areEqual(self.deviceVersion, Build.VERSION.RELEASE))) {
            shouldEncode = false;
        }

        if (shouldEncode) {
            output.encodeStringElement(serialDesc, 6, self.deviceVersion);

        }

        // Left out only when the value equals the fixed literal that the seen1 and mask
        // constructors also use as the default.
        if (output.shouldEncodeElementDefault(serialDesc, 7) || !Intrinsics.areEqual(self.softwareVersion, "4.5.5")) {
            output.encodeStringElement(serialDesc, 7, self.softwareVersion);

        }

        shouldEncode = true;

        // name has the same default as deviceModel, Build.MODEL.
        if (!(output.shouldEncodeElementDefault(serialDesc, 8) || !Intrinsics.areEqual(self.name, Build.MODEL))) {
            shouldEncode = false;
        }

        if (shouldEncode) {
            output.encodeStringElement(serialDesc, 8, self.name);

        }

        if (output.shouldEncodeElementDefault(serialDesc, 9) || self.programName != null) {
            output.encodeNullableSerializableElement(serialDesc, 9, StringSerializer.INSTANCE, self.programName);

        }

        if (output.shouldEncodeElementDefault(serialDesc, 10) || self.locationTimeZone != null) {
            output.encodeNullableSerializableElement(serialDesc, 10, StringSerializer.INSTANCE, self.locationTimeZone);

        }

        // pushToken is the last element, at index 11, and follows the same nullable rule as
        // element 0.
        if (output.shouldEncodeElementDefault(serialDesc, 11) || self.pushToken != null) {
            output.encodeNullableSerializableElement(serialDesc, 11, StringSerializer.INSTANCE, self.pushToken);

        }

    }

    // Used by the serializer: each bit of seen1 marks a field that was read.
    public AndroidDeviceInfo(int seen1,
                             String applicationName,
                             String applicationId,
                             String os,
                             String osVersion,
                             String deviceType,
                             String deviceModel,
                             String deviceVersion,
                             String softwareVersion,
                             String name,
                             String programName,
                             String locationTimeZone,
                             String pushToken,
                             SerializationConstructorMarker serializationConstructorMarker) {
        // Calls Object's constructor instead of the field constructor, so each field below is set
        // from either the decoded value or its default.
        super();
        if ((seen1 & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 0, AndroidDeviceInfo.$serializer.INSTANCE.getDescriptor());
        }

        // Example: seen1 = 5 has bits 1 and 4 set, so applicationName and os keep their decoded
        // values and the other ten fields take their defaults.
        if ((seen1 & 1) == 0) {
            this.applicationName = null;
        } else {
            this.applicationName = applicationName;
        }

        if ((seen1 & 2) == 0) {
            this.applicationId = null;
        } else {
            this.applicationId = applicationId;
        }

        if ((seen1 & 4) == 0) {
            // An unread os becomes "Android", the same value writeSelf compares against when it
            // skips the element.
            this.os = "Android";
        } else {
            this.os = os;
        }

        if ((seen1 & 8) == 0) {
            // An unread osVersion takes the release of the device that decodes, not of the one
            // that encoded.
            this.osVersion = Build.VERSION.RELEASE;
        } else {
            this.osVersion = osVersion;
        }

        if ((seen1 & 16) == 0) {
            this.deviceType = null;
        } else {
            this.deviceType = deviceType;
        }

        if ((seen1 & 32) == 0) {
            this.deviceModel = Build.MODEL;
        } else {
            this.deviceModel = deviceModel;
        }

        if ((seen1 & 64) == 0) {
            this.deviceVersion = Build.VERSION.RELEASE;
        } else {
            this.deviceVersion = deviceVersion;
        }

        if ((seen1 & 128) == 0) {
            // An unread softwareVersion becomes the same fixed literal that writeSelf compares
            // against.
            this.softwareVersion = "4.5.5";
        } else {
            this.softwareVersion = softwareVersion;
        }

        if ((seen1 & 256) == 0) {
            // An unread name takes Build.MODEL, like deviceModel.
            this.name = Build.MODEL;
        } else {
            this.name = name;
        }

        if ((seen1 & 512) == 0) {
            this.programName = null;
        } else {
            this.programName = programName;
        }

        if ((seen1 & 1024) == 0) {
            this.locationTimeZone = null;
        } else {
            this.locationTimeZone = locationTimeZone;
        }

        if ((seen1 & 2048) == 0) {
            this.pushToken = null;
        } else {
            this.pushToken = pushToken;
        }

    }

    /**
     * Compares all twelve fields in declaration order with the null-aware Intrinsics.areEqual; any
     * object that is not an AndroidDeviceInfo, null included, gives false.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof AndroidDeviceInfo)) {
            return false;
        } else {
            AndroidDeviceInfo info = (AndroidDeviceInfo)o;
            if (!Intrinsics.areEqual(this.applicationName, info.applicationName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.applicationId, info.applicationId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.os, info.os)) {
                return false;
            } else if (!Intrinsics.areEqual(this.osVersion, info.osVersion)) {
                return false;
            } else if (!Intrinsics.areEqual(this.deviceType, info.deviceType)) {
                return false;
            } else if (!Intrinsics.areEqual(this.deviceModel, info.deviceModel)) {
                return false;
            } else if (!Intrinsics.areEqual(this.deviceVersion, info.deviceVersion)) {
                return false;
            } else if (!Intrinsics.areEqual(this.softwareVersion, info.softwareVersion)) {
                return false;
            } else if (!Intrinsics.areEqual(this.name, info.name)) {
                return false;
            } else if (!Intrinsics.areEqual(this.programName, info.programName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.locationTimeZone, info.locationTimeZone)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.pushToken, info.pushToken);
            }
        }
    }

    /**
     * Folds the fields in declaration order with multiplier 31, so equal objects from equals give
     * equal hashes; the six nullable fields count as 0 when null, while the other six call
     * hashCode directly.
     */
    public int hashCode() {
        int result = this.applicationName == null ? 0 : this.applicationName.hashCode();
        result = result * 31 + (this.applicationId == null ? 0 : this.applicationId.hashCode());
        result = result * 31 + this.os.hashCode();
        result = result * 31 + this.osVersion.hashCode();
        result = result * 31 + (this.deviceType == null ? 0 : this.deviceType.hashCode());
        result = result * 31 + this.deviceModel.hashCode();
        result = result * 31 + this.deviceVersion.hashCode();
        result = result * 31 + this.softwareVersion.hashCode();
        result = result * 31 + this.name.hashCode();
        result = result * 31 + (this.programName == null ? 0 : this.programName.hashCode());
        result = result * 31 + (this.locationTimeZone == null ? 0 : this.locationTimeZone.hashCode());
        result = result * 31 + (this.pushToken == null ? 0 : this.pushToken.hashCode());
        return result;
    }

    public String toString() {
        // Prints every field, pushToken included.
        return "AndroidDeviceInfo(applicationName=" + this.applicationName + ", applicationId=" + this.applicationId + ", os=" + this.os + ", osVersion=" + this.osVersion + ", deviceType=" + this.deviceType + ", deviceModel=" + this.deviceModel + ", deviceVersion=" + this.deviceVersion + ", softwareVersion=" + this.softwareVersion + ", name=" + this.name + ", programName=" + this.programName + ", locationTimeZone=" + this.locationTimeZone + ", pushToken=" + this.pushToken + ')';
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public AndroidDeviceInfo(String applicationName,
                             String applicationId,
                             String os,
                             String osVersion,
                             String deviceType,
                             String deviceModel,
                             String deviceVersion,
                             String softwareVersion,
                             String name,
                             String programName,
                             String locationTimeZone,
                             String pushToken,
                             int mask,
                             DefaultConstructorMarker default1) {
        // Here a set bit means use the default, while in the seen1 constructor a set bit means
        // keep the value. Example: mask 4 with os null gives os "Android", and mask 0 passes all
        // twelve arguments through unchanged.
        this((mask & 1) != 0 ? null : applicationName,
                (mask & 2) != 0 ? null : applicationId,
                (mask & 4) != 0 ? "Android" : os,
                (mask & 8) != 0 ? Build.VERSION.RELEASE : osVersion,
                (mask & 16) != 0 ? null : deviceType,
                (mask & 32) != 0 ? Build.MODEL : deviceModel,
                (mask & 64) != 0 ? Build.VERSION.RELEASE : deviceVersion,
                (mask & 128) != 0 ? "4.5.5" : softwareVersion,
                (mask & 256) !=0 ? Build.MODEL : name,
                (mask & 512) != 0 ? null : programName,
                (mask & 1024) != 0 ? null : locationTimeZone,
                (mask & 2048) != 0 ? null : pushToken);
    }

    /**
     * Singleton serializer whose instance and descriptor are both built once in the static block
     * below.
     */
    public static final class $serializer implements GeneratedSerializer<AndroidDeviceInfo> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // The serial name is the fully qualified class name, and the count 12 must equal the
            // number of addElement calls that follow.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.dalverix.typerks.models.AndroidDeviceInfo", serializer, 12);
            // The true flag marks each element optional, so input may lack any element; the
            // missing field then takes the default set in the seen1 constructor.
            generatedDescriptor.addElement("software_name", true);
            generatedDescriptor.addElement("software_identifier", true);
            generatedDescriptor.addElement("os", true);
            generatedDescriptor.addElement("os_version", true);
            generatedDescriptor.addElement("device_type", true);
            generatedDescriptor.addElement("device_model", true);
            generatedDescriptor.addElement("device_version", true);
            generatedDescriptor.addElement("software_version", true);
            generatedDescriptor.addElement("name", true);
            generatedDescriptor.addElement("program_name", true);
            generatedDescriptor.addElement("location_time_zone", true);
            generatedDescriptor.addElement("firebase_push_token", true);
            descriptor = ((SerialDescriptor)generatedDescriptor);
        }

        /**
         * Private, so INSTANCE is the only instance.
         */
        private $serializer() {
        }

        /**
         * The wrapped entries are indices 0, 1, 4, 9, 10 and 11. These are the same fields decoded
         * and written as nullable elements, while the rest use the plain string elements.
         */
        @Override
        public KSerializer<?>[] childSerializers() { return new KSerializer[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), StringSerializer.INSTANCE, StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
        }

        public AndroidDeviceInfo deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            // Opens the structure that endStructure closes after the last read.
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
            // Locals start as null and hold only elements that are actually read; the mask decides
            // which of them the constructor keeps.
            String applicationName = null;
            String applicationId = null;
            String os = null;
            String osVersion = null;
            String deviceType = null;
            String deviceModel = null;
            String deviceVersion = null;
            String softwareVersion = null;
            String name = null;
            String programName = null;
            String locationTimeZone = null;
            String pushToken = null;

            int mask;
            // When the decoder reports sequential mode, elements 0 to 11 are read in order, each
            // once, and the mask is set so that every decoded value is kept.
            if (compositeDecoder.decodeSequentially()) {
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                applicationName = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, stringSerializer, null);
                applicationId = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null);
                os = compositeDecoder.decodeStringElement(descriptor, 2);
                osVersion = compositeDecoder.decodeStringElement(descriptor, 3);
                deviceType = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, stringSerializer, null);
                deviceModel = compositeDecoder.decodeStringElement(descriptor, 5);
                deviceVersion = compositeDecoder.decodeStringElement(descriptor, 6);
                softwareVersion = compositeDecoder.decodeStringElement(descriptor, 7);
                name = compositeDecoder.decodeStringElement(descriptor, 8);
                programName = compositeDecoder.decodeNullableSerializableElement(descriptor, 9, stringSerializer, null);
                locationTimeZone = compositeDecoder.decodeNullableSerializableElement(descriptor, 10, stringSerializer, null);
                pushToken = compositeDecoder.decodeNullableSerializableElement(descriptor, 11, stringSerializer, null);
                // 4095 sets all twelve bits, the same value the no-argument constructor uses.
                mask = 4095;
            } else {
                boolean readMore = true;

                // In indexed mode the mask starts at 0, and each element read adds its bit.
                mask = 0;
                while (readMore) {
                    // decodeElementIndex gives the next element's index, or DECODE_DONE when the
                    // structure has no more elements.
                    int index = compositeDecoder.decodeElementIndex(descriptor);
                    switch (index) {
                        case CompositeDecoder.DECODE_DONE:
                            readMore = false;
                            break;
                        case 0:
                            applicationName = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, applicationName);
                            mask |= 1;
                            break;
                        case 1:
                            applicationId = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, applicationId);
                            mask |= 2;
                            break;
                        case 2:
                            os = compositeDecoder.decodeStringElement(descriptor, 2);
                            mask |= 4;
                            break;
                        case 3:
                            osVersion = compositeDecoder.decodeStringElement(descriptor, 3);
                            mask |= 8;
                            break;
                        case 4:
                            deviceType = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, deviceType);
                            mask |= 16;
                            break;
                        case 5:
                            deviceModel = compositeDecoder.decodeStringElement(descriptor, 5);
                            mask |= 32;
                            break;
                        case 6:
                            deviceVersion = compositeDecoder.decodeStringElement(descriptor, 6);
                            mask |= 64;
                            break;
                        case 7:
                            softwareVersion = compositeDecoder.decodeStringElement(descriptor, 7);
                            mask |= 128;
                            break;
                        case 8:
                            name = compositeDecoder.decodeStringElement(descriptor, 8);
                            mask |= 256;
                            break;
                        case 9:
                            programName = compositeDecoder.decodeNullableSerializableElement(descriptor, 9, StringSerializer.INSTANCE, programName);
                            mask |= 512;
                            break;
                        case 10:
                            locationTimeZone = compositeDecoder.decodeNullableSerializableElement(descriptor, 10, StringSerializer.INSTANCE, locationTimeZone);
                            mask |= 1024;
                            break;
                        case 11:
                            pushToken = compositeDecoder.decodeNullableSerializableElement(descriptor, 11, StringSerializer.INSTANCE, pushToken);
                            mask |= 2048;
                            break;
                        default:
                            // Any index outside 0 to 11 throws UnknownFieldException. Example:
                            // input holding only os and name ends the loop with mask 4 | 256 =
                            // 260, so those two are kept and the other ten take their defaults.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            // endStructure closes the structure opened by beginStructure. It must follow the last
            // read and come before the object is built.
            compositeDecoder.endStructure(descriptor);
            // The mask is passed as seen1, and the null marker serves only to select this
            // constructor overload.
            return new AndroidDeviceInfo(mask,
                    applicationName,
                    applicationId,
                    os,
                    osVersion,
                    deviceType,
                    deviceModel,
                    deviceVersion,
                    softwareVersion,
                    name,
                    programName,
                    locationTimeZone,
                    pushToken,
                    (SerializationConstructorMarker) null);
        }

        /**
         * Returns the static descriptor built once in the static block.
         */
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, AndroidDeviceInfo value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            // The same descriptor is used to open the structure and is passed to writeSelf, so
            // element indexes match on both sides.
            SerialDescriptor descriptor = this.getDescriptor();
            // writeSelf must run between beginStructure and endStructure so that all fields land
            // inside the one structure.
            CompositeEncoder compositeEncoder = encoder.beginStructure(descriptor);
            AndroidDeviceInfo.writeSelf(value, compositeEncoder, descriptor);
            compositeEncoder.endStructure(descriptor);
        }

        public KSerializer<?>[] typeParametersSerializers() {
            // Delegates to the interface's default, since the class has no type parameters.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }
}
