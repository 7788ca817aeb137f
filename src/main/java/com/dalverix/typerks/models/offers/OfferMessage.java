/*
 * Carries a title, value, offer key, store name and location key as plain strings and ints. It can
 * travel as an Android Parcelable through writeToParcel and Creator, or through
 * kotlinx.serialization through the nested $serializer, which uses the field names themselves as
 * encoded keys. Both paths follow the order title, value, offerKey, storeName, locationKey, and
 * each reader depends on its writer using that same order. Equality, hashing and toString cover
 * all five fields.
 */
package com.dalverix.typerks.models.offers;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class OfferMessage implements Parcelable {
    public static final Companion Companion = new Companion(null);
    public static KSerializer<OfferMessage> serializer() { return Companion.serializer(); }
    /**
     * Static CREATOR field that Android looks up by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<OfferMessage> CREATOR = new OfferMessage.Creator();
    private final String title;
    private final int value;
    private final int offerKey;
    private final String storeName;
    private final int locationKey;

    /**
     * Only the two strings are null-checked; the ints are stored as given, including zero or
     * negative values.
     */
    public OfferMessage(String title, int value, int offerKey, String storeName, int locationKey) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(storeName, "storeName");
        this.title = title;
        this.value = value;
        this.offerKey = offerKey;
        this.storeName = storeName;
        this.locationKey = locationKey;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getValue() {
        return this.value;
    }

    public final int getOfferKey() {
        return this.offerKey;
    }

    public final String getStoreName() {
        return this.storeName;
    }

    public final int getLocationKey() {
        return this.locationKey;
    }

    @Override
    public String toString() {
        return "OfferMessage(title=" + this.title + ", value=" + this.value + ", offerKey=" + this.offerKey + ", storeName=" + this.storeName + ", locationKey=" + this.locationKey + ")";
    }

    @Override
    public int hashCode() {
        // Combines the five fields with multiplier 31 in declaration order. With title hash t,
        // value 10, key 3, store hash s and location 7 the result is (((t*31+10)*31+3)*31+s)*31+7
        // in wrapping int arithmetic.
        int result = this.title.hashCode();
        result = (result * 31 + this.value) * 31 + this.offerKey;
        result = result * 31 + this.storeName.hashCode();
        return result * 31 + this.locationKey;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof OfferMessage)) {
            return false;
        } else {
            OfferMessage message = (OfferMessage)other;
            // Compares title first, then the ints directly, then storeName and locationKey,
            // returning false on the first mismatch.
            if (!Intrinsics.areEqual(this.title, message.title)) {
                return false;
            } else if (this.value != message.value) {
                return false;
            } else if (this.offerKey != message.offerKey) {
                return false;
            } else if (!Intrinsics.areEqual(this.storeName, message.storeName)) {
                return false;
            } else {
                return this.locationKey == message.locationKey;
            }
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents mask is zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order is string, int, int, string, int. createFromParcel must read the same
        // types in the same sequence, or later values come from the wrong position.
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.title);
        out.writeInt(this.value);
        out.writeInt(this.offerKey);
        out.writeString(this.storeName);
        out.writeInt(this.locationKey);
    }

    // Used by the generated serializer; seen1 has one bit per decoded field.
    public OfferMessage(int seen1, String title, int value, int offerKey, String storeName, int locationKey, SerializationConstructorMarker serializationConstructorMarker) {
        // Five required bits 1, 2, 4, 8 and 16 make 31; if only locationKey is absent, seen1 is
        // 15, 15 & 31 is 15, and the missing-field exception is thrown.
        if (31 != (seen1 & 31)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 31, OfferMessage.$serializer.INSTANCE.getDescriptor());
        }

        this.title = title;
        this.value = value;
        this.offerKey = offerKey;
        this.storeName = storeName;
        this.locationKey = locationKey;
    }

    public static final void writeSelf(OfferMessage self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        // Element indices 0 to 4 follow the field order and must match both the descriptor and the
        // cases in deserialize.
        output.encodeStringElement(serialDesc, 0, self.title);
        output.encodeIntElement(serialDesc, 1, self.value);
        output.encodeIntElement(serialDesc, 2, self.offerKey);
        output.encodeStringElement(serialDesc, 3, self.storeName);
        output.encodeIntElement(serialDesc, 4, self.locationKey);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the shared $serializer singleton.
         */
        public final KSerializer<OfferMessage> serializer() {
            return OfferMessage.$serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public static final class $serializer implements GeneratedSerializer<OfferMessage> {
        public static final OfferMessage.$serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        @Override
        public OfferMessage deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // Placeholders until decoded; the constructor's mask check stops an unread field from
            // ever producing an object.
            String title = null;
            String storeName = null;
            int value = 0;
            int offerKey = 0;
            int locationKey = 0;
            int seen = 0;
            // Sequential input reads all five elements in index order and marks every bit at once.
            if (input.decodeSequentially()) {
                title = input.decodeStringElement(descriptor, 0);
                value = input.decodeIntElement(descriptor, 1);
                offerKey = input.decodeIntElement(descriptor, 2);
                storeName = input.decodeStringElement(descriptor, 3);
                locationKey = input.decodeIntElement(descriptor, 4);
                seen = 31;
            } else {
                boolean reading = true;

                while (reading) {
                    int index = input.decodeElementIndex(descriptor);
                    switch(index) {
                        // A repeated index keeps the last value.
                        case CompositeDecoder.DECODE_DONE:
                            reading = false;
                            break;
                        case 0:
                            title = input.decodeStringElement(descriptor, 0);
                            seen |= 1;
                            break;
                        case 1:
                            value = input.decodeIntElement(descriptor, 1);
                            seen |= 2;
                            break;
                        case 2:
                            offerKey = input.decodeIntElement(descriptor, 2);
                            seen |= 4;
                            break;
                        case 3:
                            storeName = input.decodeStringElement(descriptor, 3);
                            seen |= 8;
                            break;
                        case 4:
                            locationKey = input.decodeIntElement(descriptor, 4);
                            seen |= 16;
                            break;
                        // Indices beyond 4 fail the decode.
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(descriptor);
            // The collected mask goes to the constructor, which throws when any element is
            // missing.
            return new OfferMessage(seen, title, value, offerKey, storeName, locationKey, null);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, OfferMessage value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = this.getDescriptor();
            // writeSelf writes the fields between the start and end of the structure.
            CompositeEncoder output = encoder.beginStructure(descriptor);
            OfferMessage.writeSelf(value, output, descriptor);
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            // Serializers listed by element index (string, int, int, string, int), mirroring the
            // field types.
            return new KSerializer[]{stringSerializer, intSerializer, intSerializer, stringSerializer, intSerializer};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        private $serializer() {
        }

        static {
            OfferMessage.$serializer serializer = new OfferMessage.$serializer();
            INSTANCE = serializer;
            // Five required elements whose encoded names equal the field names, so renaming an
            // element here changes the encoded keys.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dalverix.typerks.models.offers.OfferMessage", serializer, 5);
            serialDescriptor.addElement("title", false);
            serialDescriptor.addElement("value", false);
            serialDescriptor.addElement("offerKey", false);
            serialDescriptor.addElement("storeName", false);
            serialDescriptor.addElement("locationKey", false);
            descriptor = serialDescriptor;
        }
    }

    public static final class Creator implements android.os.Parcelable.Creator<OfferMessage> {
        @Override
        public final OfferMessage[] newArray(int size) {
            // Returns an array of nulls for the Parcelable framework to fill.
            return new OfferMessage[size];
        }

        @Override
        public final OfferMessage createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads happen left to right, in the order writeToParcel wrote them; a null string
            // read here would be rejected by the constructor's checks.
            return new OfferMessage(parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readInt());
        }
    }
}
