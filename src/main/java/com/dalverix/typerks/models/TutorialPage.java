/*
 * Holds the five text values of one tutorial page and moves them between processes and formats in
 * two ways: as an Android Parcelable through writeToParcel and Creator, and through
 * kotlinx.serialization through the nested $serializer. Both paths use the same field order:
 * background, foreground, disclaimer, heading, description. Each reader depends on its writer
 * keeping that order. The serializer decodes into local variables and records which fields arrived
 * in a bitmask, then hands both to the marker constructor, which throws for any incomplete set.
 * Equality, hashing and toString are value-based over all five strings.
 */
package com.dalverix.typerks.models;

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
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class TutorialPage implements Parcelable {
    /**
     * Single shared instance built through the marker constructor; its only job is to hand out the
     * serializer, and the static serializer() below forwards to it.
     */
    public static final Companion Companion = new Companion(null);
    public static KSerializer<TutorialPage> serializer() { return Companion.serializer(); }
    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel, so it
     * has to stay public, static and non-null.
     */
    public static final Parcelable.Creator<TutorialPage> CREATOR = new TutorialPage.Creator();
    /**
     * Objects built by the public constructor always hold five non-null strings; the serializer
     * constructor relies on its bitmask check instead of null checks.
     */
    private final String background;
    private final String foreground;
    private final String disclaimer;
    private final String heading;
    private final String description;

    /**
     * Each argument is null-checked before any field is assigned, so a null anywhere throws and
     * leaves no partly built object; empty strings are accepted.
     */
    public TutorialPage(String background, String foreground, String disclaimer, String heading, String description) {
        Intrinsics.checkNotNullParameter(background, "background");
        Intrinsics.checkNotNullParameter(foreground, "foreground");
        Intrinsics.checkNotNullParameter(disclaimer, "disclaimer");
        Intrinsics.checkNotNullParameter(heading, "heading");
        Intrinsics.checkNotNullParameter(description, "description");
        this.background = background;
        this.foreground = foreground;
        this.disclaimer = disclaimer;
        this.heading = heading;
        this.description = description;
    }

    public final String getBackground() {
        return this.background;
    }

    public final String getForeground() {
        return this.foreground;
    }

    public final String getDisclaimer() {
        return this.disclaimer;
    }

    public final String getHeading() {
        return this.heading;
    }

    public final String getDescription() {
        return this.description;
    }

    @Override
    public String toString() {
        return "TutorialPage(background=" + this.background + ", foreground=" + this.foreground + ", disclaimer=" + this.disclaimer + ", heading=" + this.heading + ", description=" + this.description + ")";
    }

    @Override
    public int hashCode() {
        // Folds the five string hashes with multiplier 31 in field order, so swapping two values
        // changes the result; with hashes a to e the value is (((a*31+b)*31+c)*31+d)*31+e in
        // wrapping int arithmetic.
        int result = this.background.hashCode();
        result = (result * 31 + this.foreground.hashCode()) * 31 + this.disclaimer.hashCode();
        result = result * 31 + this.heading.hashCode();
        return result * 31 + this.description.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Identity returns true at once; otherwise the other object must be a TutorialPage whose
        // strings all match by equals, checked in field order with the first mismatch returning
        // false.
        if (this == other) {
            return true;
        } else if (!(other instanceof TutorialPage)) {
            return false;
        } else {
            TutorialPage page = (TutorialPage)other;
            if (!Intrinsics.areEqual(this.background, page.background)) {
                return false;
            } else if (!Intrinsics.areEqual(this.foreground, page.foreground)) {
                return false;
            } else if (!Intrinsics.areEqual(this.disclaimer, page.disclaimer)) {
                return false;
            } else if (!Intrinsics.areEqual(this.heading, page.heading)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.description, page.description);
            }
        }
    }

    /**
     * Zero because the parcel carries no file descriptors; only strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the five strings in constructor order; Creator.createFromParcel reads them back
        // by position, so adding or reordering a field needs the same change in both places.
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.background);
        out.writeString(this.foreground);
        out.writeString(this.disclaimer);
        out.writeString(this.heading);
        out.writeString(this.description);
    }

    // Used by the generated serializer; seen1 has one bit per decoded field.
    public TutorialPage(int seen1, String background, String foreground, String disclaimer, String heading, String description, SerializationConstructorMarker serializationConstructorMarker) {
        // Bits 1, 2, 4, 8 and 16 must all be set, giving the mask 31; if only heading is absent,
        // seen1 is 23, 23 & 31 is 23, and the missing-field exception is thrown with this class's
        // descriptor. Any higher bits are ignored by the mask.
        if (31 != (seen1 & 31)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 31, TutorialPage.$serializer.INSTANCE.getDescriptor());
        }

        // No null checks here: a complete mask means each string came from decodeStringElement.
        this.background = background;
        this.foreground = foreground;
        this.disclaimer = disclaimer;
        this.heading = heading;
        this.description = description;
    }

    /**
     * Encodes each field as a string element at descriptor index 0 to 4; these indices must line
     * up with the addElement order in the descriptor and with the cases in deserialize.
     */
    public static final void writeSelf(TutorialPage self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        output.encodeStringElement(serialDesc, 0, self.background);
        output.encodeStringElement(serialDesc, 1, self.foreground);
        output.encodeStringElement(serialDesc, 2, self.disclaimer);
        output.encodeStringElement(serialDesc, 3, self.heading);
        output.encodeStringElement(serialDesc, 4, self.description);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the one shared $serializer instance rather than creating a new one.
         */
        public final KSerializer<TutorialPage> serializer() {
            return TutorialPage.$serializer.INSTANCE;
        }

        /**
         * Public entry used to build the static Companion field; it ignores the marker and only
         * delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public static final class Creator implements android.os.Parcelable.Creator<TutorialPage> {
        @Override
        public final TutorialPage[] newArray(int size) {
            // Gives the Parcelable framework an array of nulls of the requested size to fill.
            return new TutorialPage[size];
        }

        @Override
        public final TutorialPage createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Arguments are evaluated left to right, so the five reads consume the parcel in the
            // order writeToParcel wrote them; a null string read here would fail the constructor's
            // null check.
            return new TutorialPage(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }
    }

    public static final class $serializer implements GeneratedSerializer<TutorialPage> {
        /**
         * Stateless singleton, assigned in the static block below together with descriptor.
         */
        public static final TutorialPage.$serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        @Override
        public TutorialPage deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            // The opened structure must be closed with endStructure, which happens once either
            // branch below has finished.
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String background = null;
            String foreground = null;
            String disclaimer = null;
            String heading = null;
            String description = null;
            // Bitmask of decoded elements: bit n is set once the element at index n has been read.
            int seen = 0;
            // When the decoder reports sequential input, all five elements are read in index order
            // without asking for indices, so every bit is marked at once as 31.
            if (input.decodeSequentially()) {
                background = input.decodeStringElement(descriptor, 0);
                foreground = input.decodeStringElement(descriptor, 1);
                disclaimer = input.decodeStringElement(descriptor, 2);
                heading = input.decodeStringElement(descriptor, 3);
                description = input.decodeStringElement(descriptor, 4);
                seen = 31;
            } else {
                boolean reading = true;

                while (reading) {
                    // Elements may arrive in any order, and a
                    // repeated index overwrites the earlier value.
                    int index = input.decodeElementIndex(descriptor);
                    switch(index) {
                        // The decoder signals the end of the object with this sentinel, which
                        // stops the loop.
                        case CompositeDecoder.DECODE_DONE:
                            reading = false;
                            break;
                        case 0:
                            background = input.decodeStringElement(descriptor, 0);
                            seen |= 1;
                            break;
                        case 1:
                            foreground = input.decodeStringElement(descriptor, 1);
                            seen |= 2;
                            break;
                        case 2:
                            disclaimer = input.decodeStringElement(descriptor, 2);
                            seen |= 4;
                            break;
                        case 3:
                            heading = input.decodeStringElement(descriptor, 3);
                            seen |= 8;
                            break;
                        case 4:
                            description = input.decodeStringElement(descriptor, 4);
                            seen |= 16;
                            break;
                        // Any index outside 0 to 4 fails the whole decode instead of being
                        // skipped.
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(descriptor);
            // The collected mask goes to the constructor, which throws if any element was absent,
            // so a null field never ends up in a returned object.
            return new TutorialPage(seen, background, foreground, disclaimer, heading, description, null);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, TutorialPage value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = this.getDescriptor();
            // writeSelf does the element writes between beginStructure and endStructure, so one
            // field order serves both encoding and the decode cases.
            CompositeEncoder output = encoder.beginStructure(descriptor);
            TutorialPage.writeSelf(value, output, descriptor);
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One string serializer per element, in the same order as the descriptor's elements.
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        private $serializer() {
        }

        static {
            TutorialPage.$serializer serializer = new TutorialPage.$serializer();
            INSTANCE = serializer;
            // Describes the structure under the fully qualified class name with five elements.
            // Each element is added as not optional, which matches the all-bits-required check in
            // the constructor.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dalverix.typerks.models.TutorialPage", serializer, 5);
            serialDescriptor.addElement("background", false);
            serialDescriptor.addElement("foreground", false);
            serialDescriptor.addElement("disclaimer", false);
            serialDescriptor.addElement("heading", false);
            serialDescriptor.addElement("description", false);
            descriptor = serialDescriptor;
        }
    }
}
