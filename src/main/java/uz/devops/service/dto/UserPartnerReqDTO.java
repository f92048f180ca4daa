/*
 * Serializable request holder pairing a username with an inn value; Lombok generates accessors,
 * equality, a builder and both constructors.
 */
package uz.devops.service.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserPartnerReqDTO implements Serializable {

    private String username;
    private String inn;

}
